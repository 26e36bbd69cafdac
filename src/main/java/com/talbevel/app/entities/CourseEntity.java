/*
 * Reads course, topic, participant, message-preview, pinned-message and sponsor data from the
 * app's local SQLite tables and maps each result row into beans such as TextItem2, CourseListDTO,
 * ParticipantListDTO and the attendance records. Each query is built as a string, with each
 * inserted string value passed through escapeSql. It is run through
 * ApplicationUtil.getInstance().selectListFromQuery and read back as a list of string rows whose
 * columns are copied by position, so any change to a SELECT list must be matched in the index
 * reads that follow it. Shared state comes from the context field, set only by the Context
 * constructor; mCourseId, set only by the String constructor; and the static userId, fname and
 * currentMemberUserId from ApplicationUtil, which scope queries to one user. updateCourse and
 * updateCourseStatus write through updateDataInDB; the rest only read.
 */
package com.talbevel.app.entities;

import static com.talbevel.app.util.ApplicationUtil.currentMemberUserId;
import static com.talbevel.app.util.ApplicationUtil.fname;
import static com.talbevel.app.util.ApplicationUtil.userId;

import android.content.ContentValues;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.bean.AttendanceDetail;
import com.talbevel.app.bean.AttendanceRecord3;
import com.talbevel.app.bean.TextItem2;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.TalbevelParseLinkMessageActivity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Nothing is cached between calls: every public method builds its query from its arguments and the
 * fields at call time and reads the database again, so results always reflect the current table
 * contents.
 */
public class CourseEntity
{
	private Logger MLog;
	/**
	 * Set only by CourseEntity(Context); the other two constructors leave it null. Many methods
	 * query with this field instead of a Context argument, and the completion-list methods also
	 * hand it to the message link parser, so those calls need an instance built with a context.
	 */
	private Context context;

	/**
	 * Set only by CourseEntity(String) and read by getTopicListForCourse and getBrdStrCourseName,
	 * which take no course id argument, so those two need an instance built with that constructor.
	 */
	private String mCourseId;

	/**
	 * An instance built here carries a course id but no context; getAllCoursesById creates one of
	 * these to call getCompletePercentage.
	 */
	public CourseEntity(String courseId)
	{
		this.mCourseId = courseId;
	}

	public CourseEntity()
	{
		// do nothing
	}

	public CourseEntity(Context context)
	{
		this.context = context;
	}

	/**
	 * Returns at most 30 topics whose topic_user pre_use_time lies between the start of today and
	 * three days after it, latest pre_use_time first. Rows are limited to visible topics in
	 * courses where userId has a course_user row with visible_status '1' and an enrolment window
	 * that contains the current time. The method returns an empty list, not null, when nothing
	 * matches.
	 */
	public List<TextItem2> getAllCourseRecentTopics() throws Exception
	{

		List<TextItem2> arrList = new ArrayList<TextItem2>();
		ArrayList<ArrayList<String>> querylist = new ArrayList<ArrayList<String>>();

		// from the start of today to three days ahead

		long currentTime = ApplicationUtil.getCurrentUnixTime();
		// Formats the current time as a date with getDateTime, appends " 00:00" and converts the
		// text back with getUpdatedTimestampFromDate, giving the timestamp of the start of the
		// current day. This makes the window cover all of today, not just the time from now on.
		long updatedCurrenttime =  ApplicationUtil.getUpdatedTimestampFromDate(ApplicationUtil.getDateTime(currentTime) + " 00:00");
		// 60 * 60 * 24 * 3 is 259200 seconds, three days. For example, a start-of-day value of
		// 1000000 gives a window upper bound of 1259200; both bounds are inclusive in the join
		// condition.
		long futureTime = (60 * 60 * 24 * 3)+updatedCurrenttime;

		String query = "";
		// The two queries differ only in the trailing t.is_sync column. When
		// checkApplicationPackage is true each row has 14 columns, with is_sync at index 13;
		// otherwise it has 13 columns, ending at lock_message at index 12.
		if(ApplicationUtil.checkApplicationPackage(context)){
			query = "SELECT  t.course_server_id, c.full_name ,t.topic_server_id, t.topic_name, tu.pre_use_time, tu.topic_completion, t.starttime, t.endtime, tu.read_count, tu.spenttime_topic_read, loc.module_name, loc.is_access, loc.lock_message , t.is_sync " +
					"FROM topic t JOIN topic_user tu ON(tu.topic_server_id = t.topic_server_id AND tu.pre_use_time >= '"+updatedCurrenttime+"' AND tu.pre_use_time <= '"+futureTime+"' AND t.visible ='1') " +
					"JOIN course c ON (c.course_server_id = t.course_server_id) " +
					"JOIN course_user cu ON (cu.course_server_id = c.course_server_id AND cu.user_id = '" + escapeSql(userId) + "' AND cu.visible_status = '1' " +
					"AND user_course_enroll_enddate >= '" + currentTime + "' AND user_course_enroll_startdate <= '" + currentTime + "') left JOIN lock_module loc ON (loc.lock_server_id = tu.topic_server_id and loc.module_name = 'topic') ORDER BY tu.pre_use_time DESC LIMIT 30";
		}else{
			query = "SELECT  t.course_server_id, c.full_name ,t.topic_server_id, t.topic_name, tu.pre_use_time, tu.topic_completion, t.starttime, t.endtime, tu.read_count, tu.spenttime_topic_read, loc.module_name, loc.is_access, loc.lock_message " +
					"FROM topic t JOIN topic_user tu ON(tu.topic_server_id = t.topic_server_id AND tu.pre_use_time >= '"+updatedCurrenttime+"' AND tu.pre_use_time <= '"+futureTime+"' AND t.visible ='1') " +
					"JOIN course c ON (c.course_server_id = t.course_server_id) " +
					"JOIN course_user cu ON (cu.course_server_id = c.course_server_id AND cu.user_id = '" + escapeSql(userId) + "' AND cu.visible_status = '1' " +
					"AND user_course_enroll_enddate >= '" + currentTime + "' AND user_course_enroll_startdate <= '" + currentTime + "') left JOIN lock_module loc ON (loc.lock_server_id = tu.topic_server_id and loc.module_name = 'topic') ORDER BY tu.pre_use_time DESC LIMIT 30";

		}

		// Writes the full SQL text to standard output on every call.
		System.out.println("getAllCourseRecentTopics query---->"+query);
		// Replaces the empty list created above with the helper's result, which the next check
		// allows to be null.
		querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);

		if (querylist != null && querylist.size() > 0)
		{
			for (int i = 0; i < querylist.size(); i++)
			{
				// Column order of the SELECT: 0 course id, 1 course name, 2 topic id, 3 topic
				// name, 4 pre_use_time, 5 completion, 6 start, 7 end, 8 read_count, 9
				// spenttime_topic_read, 10 lock module_name, 11 is_access, 12 lock_message, 13
				// is_sync when present. Indexes 8 and 9 are not copied here.
				TextItem2 mTextItem = new TextItem2();
				mTextItem.setText4(querylist.get(i).get(3)); // topic Name
				mTextItem.setText2(querylist.get(i).get(0)); //course Server Id
				mTextItem.setText3(querylist.get(i).get(1)); //course Name
				mTextItem.setText1(querylist.get(i).get(2));  //topic Server Id
				mTextItem.setText6(querylist.get(i).get(5));  // topic complete percentage
				mTextItem.setText7(querylist.get(i).get(6));  // topic Start Date
				mTextItem.setText8(querylist.get(i).get(7));  // topic End Date
				mTextItem.setText11(querylist.get(i).get(4));  // Read date
				// lock_module is left joined, so for a topic with no lock row the values at
				// indexes 10, 11 and 12 come back as null and are stored as such.
				mTextItem.setText12(querylist.get(i).get(11));  // Lock or unlock

				// Because the join requires loc.module_name = 'topic', this value is either
				// "topic" or null.
				mTextItem.setText13(querylist.get(i).get(10));  // Lock for
				mTextItem.setText14(querylist.get(i).get(12));  // Lock Message
				// The row length stands in for the package check made before the query: only the
				// is_sync variant has more than 13 columns. The nested unbraced ifs mean setText16
				// runs only when that column exists and is not null; otherwise the field keeps
				// TextItem2's default.
				if(querylist.get(i).size() >13)
				if(querylist.get(i).get(13) != null)
				mTextItem.setText16(querylist.get(i).get(13)); // is_sync

				arrList.add(mTextItem);
			}
		}
		return arrList;
	}

	/**
	 * Fetch a course with its completion data from db
	 *
	 * @param courseServerId
	 * @param context
	 * @return the course, empty when not found
	 * @throws Exception
	 */

	public CourseListDTO getAllCoursesById(String courseServerId, Context context) throws Exception
	{
		// The DTO is returned even when no row matches, with no setters called on it, so callers
		// get default field values and not null.
		CourseListDTO tempCourse = new CourseListDTO();
		long currentTime = ApplicationUtil.getCurrentUnixTime();
		// Matches the course only when userId has a course_user row for it with visible_status
		// above 0, and the course's update_time is non-zero and earlier than now.
		String query = "SELECT c.course_server_id,c.full_name,c.teacher,cu.user_course_enroll_startdate," +
				"cu.user_course_enroll_enddate,cu.completion FROM course c JOIN course_user cu ON " +
				"(c.course_server_id = cu.course_server_id AND cu.user_id = '" + escapeSql(userId) + "') WHERE (c.update_time <'" + currentTime + "' AND" +
				" c.update_time !='0' and c.course_server_id ='"+escapeSql(courseServerId)+"' and  c.update_time !='0' and cu.visible_status > 0) ";

		ArrayList<ArrayList<String>> querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);
		if (querylist != null && querylist.size() > 0)
		{
			// Only the first row is read; any further rows the join produces are ignored.
			ArrayList<String> list = querylist.get(0);
			tempCourse.setCourseId(list.get(0)); // course Id
			tempCourse.setCourseFullName(list.get(1)); // course full Name
			tempCourse.setTeacher(list.get(2)); // course teacher Name
			tempCourse.setUserCourseEnrolStartDate(list.get(3)); // course start date
			tempCourse.setUserCourseEnrolEndDate(list.get(4)); // course end date
			// The completion data is the two-element array from getCompletePercentage: index 0 is
			// the latest pre_use_time for the course and index 1 the average topic completion. The
			// helper instance is built with the course id only, so its context field is null while
			// that method runs its queries.
			tempCourse.setCourseData(new CourseEntity(list.get(0)).getCompletePercentage(list.get(0)));
		}

		return tempCourse;
	}

	// Fetch all course's completion percentage

	public ArrayList<String> getAllCoursePercentage() throws Exception
	{
		// Returns a flat list whose positions carry the meaning. Index 0 is the latest
		// pre_use_time over the user's topics; next comes the average completion over all visible
		// topics of all courses; last comes one teacher value. With one row from each query, the
		// result always has three entries, and the teacher entry can be null.
		long currentTime = ApplicationUtil.getCurrentUnixTime();
		ArrayList<String> percentageMessage = new ArrayList<String>();
		ArrayList<ArrayList<String>> componentCompleteList = new ArrayList<ArrayList<String>>();

		// An aggregate with no GROUP BY always yields exactly one row, so this adds one element,
		// which is null when the user has no topic rows.
		String queryPreUsetime = "SELECT  max(tu.pre_use_time)  from topic_user tu JOIN topic t ON (t.topic_server_id = tu.topic_server_id) where tu.user_id='" + escapeSql(userId) + "'";
		componentCompleteList = ApplicationUtil.getInstance().selectListFromQuery(queryPreUsetime,context);
		if (componentCompleteList != null && componentCompleteList.size() > 0)
		{
			for (int i = 0; i < componentCompleteList.size(); i++)
			{
				percentageMessage.add(componentCompleteList.get(i).get(0)); // component pre use time
			}
		}

		// Averages completion as SUM divided by count over every visible topic the user has a
		// topic_user row for, across all courses. When both values are integers SQLite divides as
		// integers: completions 100, 0 and 0 give 100 / 3 = 33. The bare c.teacher column takes
		// its value from one of the aggregated rows.
		String queryComplete = "SELECT  SUM( tu.topic_completion)/count(t.topic_server_id),c.teacher  from topic t JOIN topic_user tu ON (tu.user_id ='" + escapeSql(userId) + "' AND tu.topic_server_id = t.topic_server_id) " +
				" join course c on (c.course_server_id= t.course_server_id) " +
				" where t.visible !=0 ";

		// The variable is reused for the second result; the first result's values were already
		// copied into percentageMessage.
		componentCompleteList = ApplicationUtil.getInstance().selectListFromQuery(queryComplete,context);
		if (componentCompleteList != null && componentCompleteList.size() > 0)
		{
			for (int i = 0; i < componentCompleteList.size(); i++)
			{
				percentageMessage.add(componentCompleteList.get(i).get(0)); // course percentage
				// A teacher value holding a comma list is cut to its first entry, so "A,B" becomes
				// "A". Null, empty or comma-free values are added unchanged, which keeps this list
				// at a fixed length for callers that read by index.
				if(componentCompleteList.get(i).get(1) == null || componentCompleteList.get(i).get(1).isEmpty() ||  !componentCompleteList.get(i).get(1).contains(",")){
					percentageMessage.add(componentCompleteList.get(i).get(1));
				}else{
					percentageMessage.add(componentCompleteList.get(i).get(1).split(",")[0]);
				}
			}
		}
		return percentageMessage;
	}

	/**
	 * Same two queries as getAllCoursePercentage, but scoped to currentMemberUserId, not userId.
	 * The teacher value is added only when it is non-null and non-empty, and it is never split on
	 * commas, so callers get two or three entries and must check the size before reading the
	 * teacher.
	 */
	public ArrayList<String> getAllCoursePercentageChild() throws Exception
	{
		long currentTime = ApplicationUtil.getCurrentUnixTime();
		ArrayList<String> percentageMessage = new ArrayList<String>();
		ArrayList<ArrayList<String>> componentCompleteList = new ArrayList<ArrayList<String>>();

		// One aggregate row, so exactly one element is added here; it is null when that member has
		// no topic rows.
		String queryPreUsetime = "SELECT  max(tu.pre_use_time)  from topic_user tu JOIN topic t ON (t.topic_server_id = tu.topic_server_id)" +
				" where tu.user_id='" + escapeSql(currentMemberUserId) + "'";
		componentCompleteList = ApplicationUtil.getInstance().selectListFromQuery(queryPreUsetime,context);
		if (componentCompleteList != null && componentCompleteList.size() > 0)
		{
			for (int i = 0; i < componentCompleteList.size(); i++)
			{
				percentageMessage.add(componentCompleteList.get(i).get(0)); // component pre use time
			}
		}

		// Same integer-division rule as the parent version: for completions 50 and 100 the value
		// is 150 / 2 = 75.
		String queryComplete = "SELECT  SUM( tu.topic_completion)/count(t.topic_server_id),c.teacher  from topic t JOIN topic_user tu ON (tu.user_id ='" + escapeSql(currentMemberUserId) + "' AND tu.topic_server_id = t.topic_server_id) " +
				" join course c on (c.course_server_id= t.course_server_id) " +
				" where t.visible !=0 ";

		componentCompleteList = ApplicationUtil.getInstance().selectListFromQuery(queryComplete,context);
		if (componentCompleteList != null && componentCompleteList.size() > 0)
		{
			for (int i = 0; i < componentCompleteList.size(); i++)
			{
				percentageMessage.add(componentCompleteList.get(i).get(0)); // course percentage
				// A null or empty teacher is skipped, so the list can end after the percentage
				// entry.
				if(componentCompleteList.get(i).get(1) != null && !componentCompleteList.get(i).get(1).isEmpty()){
					percentageMessage.add(componentCompleteList.get(i).get(1));
				}
			}
		}
		return percentageMessage;
	}

	// First row of the user table, null when empty

	public ArrayList<String> getAllParticipantDetail(Context context)
	{

		// Stays null unless the query returns at least one row, so callers must check for null.
		ArrayList<String> arrList = null;
		ArrayList<ArrayList<String>> querylist = new ArrayList<ArrayList<String>>();

		// Reads the whole user table with no filter; only the first row is kept, in the order
		// first_name, last_name, email, phone2.
		String query = "SELECT first_name,last_name,email,phone2 from user";

		querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);

		if (querylist != null && querylist.size() > 0)
		{
			arrList = querylist.get(0);
		}
		return arrList;
	}

	// ALL Pined message Detail, null when none

	public ArrayList<PinedSharedBean> getAllPinedMessage(String parentId, String modname, String blockId)
	{

		// Stays null when no pinned messages match, so callers must handle null, not an empty
		// list.
		ArrayList<PinedSharedBean> arrList = null;
		ArrayList<ArrayList<String>> querylist = new ArrayList<ArrayList<String>>();

		String query = "";

		// A null blockId drops the block filter and returns every pinned message for the parent
		// and module. A non-null value, including an empty string, adds an exact block_id match.
		// Both queries sort newest timestamp first.
		if(blockId == null){
			query = "Select message_server_id,pined_message_description,pined_by_server_id, timestamp , type " +
					"from pined_message where parent_id='"+escapeSql(parentId)+"' and mod_name ='"+escapeSql(modname)+"' Order by timestamp DESC ";
		}else{
			query = "Select message_server_id,pined_message_description,pined_by_server_id, timestamp , type " +
					"from pined_message where parent_id='"+escapeSql(parentId)+"' and mod_name ='"+escapeSql(modname)+"' and block_id = '"+escapeSql(blockId)+"' Order by timestamp DESC ";
		}

		// Runs on the context field, so this method needs an instance built with a context.
		querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);

		if (querylist != null && querylist.size() > 0)
		{
			// The list is created only once at least one row exists, which is how the
			// null-when-empty rule holds.
			arrList = new ArrayList<PinedSharedBean>();
			for (int i = 0; i < querylist.size(); i++)
			{
				PinedSharedBean pinnedBean = new PinedSharedBean();
				// Each setter is called only for a non-null column, so a null value leaves the
				// bean's own default in place and does not overwrite it with null.
				if (querylist.get(i).get(0) != null)
					pinnedBean.setPinedMessageServerId(querylist.get(i).get(0)); // Message Server Id
				if (querylist.get(i).get(1) != null)
					pinnedBean.setPinedFullMessage(querylist.get(i).get(1)); // message description
				if (querylist.get(i).get(2) != null)
					pinnedBean.setPinedByMessageServerId(querylist.get(i).get(2)); // pinned by server id
				if (querylist.get(i).get(3) != null)
					pinnedBean.setPinedMessageTimeStamp(querylist.get(i).get(3)); // timestamp
				if (querylist.get(i).get(4) != null)
					pinnedBean.setPinedMessageType(querylist.get(i).get(4)); // type
				arrList.add(pinnedBean);
			}
		}
		return arrList;
	}

	// All sponsor details, each group name followed by its rows

	public ArrayList<Object> getAllResopnsorDetatil(Context context)
	{

		// Returns a mixed list: String group headers, each followed by that group's rows as
		// ArrayList<String> in column order server_id, name, description, logo, website, groups.
		ArrayList<ArrayList<String>> querylist = new ArrayList<ArrayList<String>>();

		String query = "SELECT server_id,name,description,logo,website,groups from sponsor";

		querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);
		ArrayList<Object> objectList = new ArrayList<Object>();

		if (querylist != null && querylist.size() > 0)
		{
			for (int i = 0; i < querylist.size(); i++)
			{
				objectList.add(querylist.get(i));
			}
		}

		//Sort by group
		if(!objectList.isEmpty()){
			// Sorted as an array so rows and headers can be rebuilt in one pass. Arrays.sort on
			// objects is stable, so rows in the same group keep the order the query returned them
			// in.
			Object[] objectArray = objectList.toArray();

			Arrays.sort(objectArray, new Comparator<Object>()
			{
				@Override
				public int compare(Object lhs, Object rhs)
				{
					ArrayList<String> lhsRow = (ArrayList<String>) lhs;
					ArrayList<String> rhsRow = (ArrayList<String>) rhs;

					// Compares the groups column (index 5) with String.compareTo, so grouping is
					// case-sensitive and every row needs a non-null value there.
					return lhsRow.get(5).compareTo(rhsRow.get(5));
				}
			});

			objectList.clear();
			// Holds the group of the previous row. It starts as the empty string, so rows whose
			// group is empty get no header; they sort first because "" compares lowest.
			String s ="";
			for (Object object : objectArray) {
				ArrayList<String> ss = (ArrayList<String>) object;
				String groupString = ss.get(5);
				// A header is emitted only when the group changes. With rows grouped B, A, A the
				// output is "A", rowA1, rowA2, "B", rowB, so each distinct non-empty group appears
				// once.
				if (groupString.equals(s) ) {
				} else {
					s = groupString;
					objectList.add(s);
				}
				objectList.add(object);
			}
		}

		return objectList;

	}

	public int getCourseCount()
	{
		int indexCount = 0;
		// Returns the number of rows in the course table. count(*) without GROUP BY yields one
		// row, so DISTINCT has no effect, and the query uses the context field.
		String query = "SELECT distinct count(*) FROM course;";
		indexCount = ApplicationUtil.getInstance().getCountDataFromQuery(query,context);
		return indexCount;
	}

	/**
	 * Builds the participant list for a course, including contact and organisation fields. Online
	 * mode left joins participant_online for the presence type and excludes the participant whose
	 * id is userId. Offline mode excludes participants whose first_name equals the trimmed fname
	 * and reports every user type as "offline". Both sort by lowercase first name.
	 */
	public List<ParticipantListDTO> getConferenceParticipantList(Context context, String courseServerId, boolean isOnline) throws Exception
	{
		List<ParticipantListDTO> participantList = new ArrayList<ParticipantListDTO>();

		String query = "";

		if (isOnline)
		{
			// course_server_id holds a comma-separated id list, and the four tests match the id as
			// the whole value, a middle entry, the last entry or the first entry. For 7, "7"
			// matches by equality, "12,7,30" by '%,7,%', "12,7" by '%,7' and "7,12" by '7,%'.
			// GROUP BY participant_server_id collapses duplicate rows from the online join.
			query = "SELECT   p.participant_server_id ,p.first_name, p.last_name,  p.role, p.course_server_id,po.type," +
					" p.email,p.photo_url, p.organizer_name, p.designation from participant p " +
					"left JOIN participant_online po ON (po.participant_id = p.participant_server_id ) " +
					" where  ( p.course_server_id = '"+escapeSql(courseServerId)+"' OR  p.course_server_id " +
					" LIKE '%,"+escapeSql(courseServerId)+",%'  OR p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+"'  " +
					"OR  p.course_server_id  LIKE '"+escapeSql(courseServerId)+",%' ) and p.participant_server_id !='"+escapeSql(userId)+"' " +
					"group by p.participant_server_id   order by  LOWER(p.first_name)";
		}
		else
		{
			query = "SELECT   p.participant_server_id ,p.first_name, p.last_name,  p.role, p.course_server_id," +
					" p.email,p.photo_url , p.organizer_name, p.designation from participant p " +
					" where  ( p.course_server_id = '"+escapeSql(courseServerId)+"' OR  p.course_server_id  LIKE '%,"+
					escapeSql(courseServerId)+",%'  OR p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+"'  OR" +
					"  p.course_server_id  LIKE '"+escapeSql(courseServerId)+",%' ) and p.first_name !='"
					+escapeSql(fname.trim())+"' group by p.participant_server_id   order by  LOWER(p.first_name)";
		}
		// The context argument is used for this query, not the field.
		ArrayList<ArrayList<String>> querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);

		System.out.println("message query course vise is----" + query);

		if (querylist != null && querylist.size() > 0)
		{
			for (int i = 0; i < querylist.size(); i++)
			{
				ArrayList<String> list = querylist.get(i);
				ParticipantListDTO mParticipantListDTO = new ParticipantListDTO();

				mParticipantListDTO.setParticipantId(list.get(0)); // 0 Server id
				mParticipantListDTO.setFirstName(list.get(1)); // 1 First name
				mParticipantListDTO.setLastName(list.get(2)); // 2 last name

				// The online query has po.type at index 5, which shifts email, photo, organiser
				// and designation from 5 to 8 in the offline query to 6 to 9 in the online one;
				// the branches must stay in step with the SELECT lists.
				if (isOnline)
				{
					mParticipantListDTO.setUserType(list.get(5)); // 5 online type
					mParticipantListDTO.setEmail(list.get(6));
					mParticipantListDTO.setPhotoURL(list.get(7));
					mParticipantListDTO.setOrganisation(list.get(8));
					mParticipantListDTO.setDesignation(list.get(9));
				}
				else
				{
					mParticipantListDTO.setUserType("offline");
					mParticipantListDTO.setEmail(list.get(5)); // email is 5 for offline
					mParticipantListDTO.setPhotoURL(list.get(6));
					mParticipantListDTO.setOrganisation(list.get(7));
					mParticipantListDTO.setDesignation(list.get(8));
				}

				// role and course_server_id are parallel comma lists: the role at position j
				// applies to the course at position j.
				String[] courseServerIds = list.get(4).split(",");
				String[] role = list.get(3).split(",");

				// role for this course, at the same position as the course id
				for (int j = 0; j < courseServerIds.length; j++)
				{

					// Stops at the first course id that matches after trimming, ignoring case.
					// With ids "3,7", roles "student,editingteacher" and course 7, j is 1, and
					// "editingteacher" is stored as "teacher". When no id matches, setRole is
					// never called, and the role list must be at least as long as the matching
					// position.
					if (courseServerIds[j].trim().equalsIgnoreCase(courseServerId))
					{
						if (role[j].equalsIgnoreCase("editingteacher"))
							mParticipantListDTO.setRole("teacher"); // 3 role
						else
							mParticipantListDTO.setRole(role[j]); // 3 role
						break;
					}
				}
				participantList.add(mParticipantListDTO);
			}
		}

		return participantList;
	}

	// Get Participant List

	public List<ParticipantListDTO> getParticipantList(Context context, String courseServerId, boolean isOnline) throws Exception
	{
		// Same course matching and user exclusion as getConferenceParticipantList, but it fills
		// only id, names, user type, email and role. Online results are ordered by presence type
		// descending, offline by lowercase first name.
		List<ParticipantListDTO> participantList = new ArrayList<ParticipantListDTO>();

		String query = "";

		if (isOnline)
		{
			query = "SELECT   p.participant_server_id ,p.first_name, p.last_name,  p.role, p.course_server_id," +
					"po.type, p.email from participant p " +
					"left JOIN participant_online po ON (po.participant_id = p.participant_server_id ) " +
					" where  ( p.course_server_id = '"+escapeSql(courseServerId)+"' OR  p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+",%'  OR " +
					"p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+"'  OR  p.course_server_id  LIKE '"+escapeSql(courseServerId)+",%' ) and " +
					"p.participant_server_id !='"+escapeSql(userId)+"' group by p.participant_server_id   order by  po.type desc";
		}
		else
		{
			query = "SELECT   p.participant_server_id ,p.first_name, p.last_name,  p.role, p.course_server_id," +
					" p.email from participant p  where  ( p.course_server_id = '"+escapeSql(courseServerId)+"' OR" +
					"  p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+",%'  OR p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+"'  " +
					"OR  p.course_server_id  LIKE '"+escapeSql(courseServerId)+",%' ) and p.first_name !='"
					+escapeSql(fname.trim())+"' group by p.participant_server_id   order by  LOWER(p.first_name)";
		}
		// The context argument drives this query; the same argument also controls the package
		// filter below.
		ArrayList<ArrayList<String>> querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);

		System.out.println("message query course vise is----" + query);

		if (querylist != null && querylist.size() > 0)
		{
			for (int i = 0; i < querylist.size(); i++)
			{
				ArrayList<String> list = querylist.get(i);

				// When the app's package name starts with this prefix, rows whose whole role
				// string contains "student" are skipped. A participant with roles
				// "teacher,student" is dropped even if their role in this course is teacher. Any
				// other package, or a null context, keeps every row.
				if(context != null && context.getPackageName() != null && context.getPackageName().startsWith("com.talbevel.app.ui.vruksha") ){
					if(!list.get(3).contains("student")){
						ParticipantListDTO mParticipantListDTO = new ParticipantListDTO();
						mParticipantListDTO.setParticipantId(list.get(0)); // 0 Server id
						mParticipantListDTO.setFirstName(list.get(1)); // 1 First name
						mParticipantListDTO.setLastName(list.get(2)); // 2 last name

						if (isOnline)
						{
							// Online rows carry po.type at index 5 and email at 6; offline rows
							// have email at 5. Both package branches read the same positions.
							mParticipantListDTO.setUserType(list.get(5)); // 5 online type
							mParticipantListDTO.setEmail(list.get(6));
						}
						else
						{
							mParticipantListDTO.setUserType("offline");
							mParticipantListDTO.setEmail(list.get(5)); // email is 5 for offline
						}

						String[] courseServerIds = list.get(4).split(",");
						String[] role = list.get(3).split(",");

						for (int j = 0; j < courseServerIds.length; j++)
						{
							if (courseServerIds[j].trim().equalsIgnoreCase(courseServerId))
							{
								if (role[j].equalsIgnoreCase("editingteacher"))
									mParticipantListDTO.setRole("teacher"); // 3 role
								else
									mParticipantListDTO.setRole(role[j]); // 3 role
								break;
							}
						}
						participantList.add(mParticipantListDTO);
					}
				}else{
					// Same mapping as the filtered branch above, applied to every row; the two
					// copies must be changed together.
					ParticipantListDTO mParticipantListDTO = new ParticipantListDTO();
					mParticipantListDTO.setParticipantId(list.get(0)); // 0 Server id
					mParticipantListDTO.setFirstName(list.get(1)); // 1 First name
					mParticipantListDTO.setLastName(list.get(2)); // 2 last name

					if (isOnline)
					{
						mParticipantListDTO.setUserType(list.get(5)); // 5 online type
						mParticipantListDTO.setEmail(list.get(6));
					}
					else
					{
						mParticipantListDTO.setUserType("offline");
						mParticipantListDTO.setEmail(list.get(5)); // email is 5 for offline
					}

					String[] courseServerIds = list.get(4).split(",");
					String[] role = list.get(3).split(",");

					for (int j = 0; j < courseServerIds.length; j++)
					{
						if (courseServerIds[j].trim().equalsIgnoreCase(courseServerId))
						{
							if (role[j].equalsIgnoreCase("editingteacher"))
								mParticipantListDTO.setRole("teacher"); // 3 role
							else
								mParticipantListDTO.setRole(role[j]); // 3 role
							break;
						}
					}
					participantList.add(mParticipantListDTO);
				}
			}
		}

		return participantList;
	}

	/**
	 * Looks up one participant by id: despite its name, courseServerId is compared with
	 * participant_server_id. Offline mode searches participant first; online mode searches
	 * participant_admin. Either way an empty result falls back to participant_admin, so in online
	 * mode the same query runs twice.
	 */
	public ParticipantListDTO getParticipantListById(Context context, String courseServerId, boolean isOnline) throws Exception
	{
		ParticipantListDTO mParticipantListDTO = new ParticipantListDTO();

		String query = "";
		String queryAdmin = "";

		queryAdmin = "SELECT   pa.participant_server_id ,pa.first_name, pa.last_name, pa.role from participant_admin pa " +
				" where   pa.participant_server_id = '"+escapeSql(courseServerId)+"'";

		if(!isOnline){
			query = "SELECT   p.participant_server_id ,p.first_name, p.last_name, p.role  from participant p " +
					" where   p.participant_server_id = '"+escapeSql(courseServerId)+"'";
		}else{
			query = "SELECT   pa.participant_server_id ,pa.first_name, pa.last_name, pa.role " +
					" from participant_admin pa " +
					" where   pa.participant_server_id = '"+escapeSql(courseServerId)+"'";
		}


		ArrayList<ArrayList<String>> querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);

		// The fallback runs only for an empty list, not for a null result, which is passed on to
		// the check below unchanged.
		if(querylist != null && querylist.size() ==0){
			querylist = ApplicationUtil.getInstance().selectListFromQuery(queryAdmin,context);
		}

		// Prints only the first query, even when the fallback query produced the result.
		System.out.println("activity wall message query course vise is----" + query);

		if (querylist != null && querylist.size() > 0)
		{
			// Each row overwrites the same DTO, so when several rows share the id the last one
			// wins; with none, the DTO keeps its defaults.
			for (int i = 0; i < querylist.size(); i++)
			{
				ArrayList<String> list = querylist.get(i);

				mParticipantListDTO.setParticipantId(list.get(0)); // 0
				mParticipantListDTO.setFirstName(list.get(1)); // 1 First name
				mParticipantListDTO.setLastName(list.get(2)); // 2 last name
				// The admin flag is true only when the whole role string equals "siteadmin",
				// ignoring case; a list such as "siteadmin,student" gives false.
				mParticipantListDTO.setIsAdminFlag(list.get(3).equalsIgnoreCase("siteadmin")?true:false);
			}
		}

		return mParticipantListDTO;
	}

	// Get Participant List with their latest message

	public List<ParticipantListDTO> getParticipantCompletionList(Context context, String courseServerId, boolean isOnline)
	{
		// Builds a chat-style list of course participants, each with a preview of the newest
		// message exchanged with them and an unread count. Column order: 0 id, 1 first name, 2
		// last name, 3 roles, 4 course ids, 5 fullmessage, 6 mi.type, 7 timecreated, 8 is_sync, 9
		// useridfrom, 10 unread, and 11 po.type online only.
		List<ParticipantListDTO> participantList = new ArrayList<ParticipantListDTO>();

		String query = "";

		if (isOnline)
		{
			// Each scalar subquery returns its first row, which after ORDER BY timecreated DESC is
			// the newest message. fullmessage and timecreated skip rows with is_deleted 'd', while
			// is_sync and useridfrom have no such filter, so they can come from a newer deleted
			// message. unread counts messages sent by the participant whose type is 'unread'.
			query = "SELECT   p.participant_server_id ,p.first_name,p.last_name, p.role , p.course_server_id," +
					" (select m.fullmessage from message_inbox m where ( p.participant_server_id=m.useridfrom or " +
					" p.participant_server_id=m.useridto ) AND is_deleted !='d' order by m.timecreated desc) fullmessage ," +
					" mi.type, (select m.timecreated from message_inbox m where (p.participant_server_id=m.useridfrom" +
					" or  p.participant_server_id=m.useridto) and is_deleted !='d' order by m.timecreated desc)  timecreated," +
					" (select m.is_sync from message_inbox m where p.participant_server_id=m.useridfrom or  " +
					"p.participant_server_id=m.useridto order by m.timecreated desc) is_sync,(select m.useridfrom from message_inbox m" +
					" where p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto order by " +
					"m.timecreated desc) useridfrom  ," +
					" (select count(type) from message_inbox m where (m.useridfrom=p.participant_server_id) and type='unread') unread," +
					" po.type  FROM participant p  left JOIN participant_online po ON (po.participant_id = p.participant_server_id  ) " +
					" left join message_inbox mi on mi.useridfrom=p.participant_server_id  or mi.useridto=p.participant_server_id  " +
					"where  p.participant_server_id !='"+escapeSql(userId)+"'and ( p.course_server_id = '"+escapeSql(courseServerId)+"' OR  p.course_server_id " +
					" LIKE '%,"+escapeSql(courseServerId)+",%'  OR p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+"'  OR  p.course_server_id" +
					"  LIKE '"+escapeSql(courseServerId)+",%') " +
					" group by p.participant_server_id  order by  po.type desc, mi.timecreated desc";
		}
		else
		{
			// Offline differs by dropping the participant_online join, excluding by trimmed fname
			// in place of userId, and ordering by the joined message time and then lowercase first
			// name.
			query = "SELECT   p.participant_server_id ,p.first_name,p.last_name, p.role , p.course_server_id," +
					" (select m.fullmessage from message_inbox m where ( p.participant_server_id=m.useridfrom or " +
					" p.participant_server_id=m.useridto ) AND is_deleted !='d' order by m.timecreated desc) fullmessage ," +
					" mi.type, (select m.timecreated from message_inbox m where (p.participant_server_id=m.useridfrom o" +
					"r  p.participant_server_id=m.useridto) and is_deleted !='d' order by m.timecreated desc)  timecreated," +
					" (select m.is_sync from message_inbox m where p.participant_server_id=m.useridfrom or  " +
					"p.participant_server_id=m.useridto order by m.timecreated desc) is_sync," +
					"(select m.useridfrom from message_inbox m where p.participant_server_id=m.useridfrom or  " +
					"p.participant_server_id=m.useridto order by m.timecreated desc) useridfrom  , (select " +
					"count(type) from message_inbox m where (m.useridfrom=p.participant_server_id) and type='unread')" +
					" unread  FROM participant p   left join message_inbox mi on mi.useridfrom=p.participant_server_id  or" +
					" mi.useridto=p.participant_server_id  where  p.first_name !='"
					+escapeSql(fname.trim())+"'and ( p.course_server_id = '"+escapeSql(courseServerId)+"' OR  p.course_server_id " +
					" LIKE '%,"+escapeSql(courseServerId)+",%'  OR p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+"'  OR " +
					" p.course_server_id  LIKE '"+escapeSql(courseServerId)+",%') " +
					" group by p.participant_server_id   order by mi.timecreated desc, LOWER(p.first_name)";
		}


		// The query uses the context argument, while the message parser below uses the context
		// field, so both must be usable for this method.
		ArrayList<ArrayList<String>> querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);

		System.out.println("message query----" + query);

		if (querylist != null && querylist.size() > 0)
		{
			for (int i = 0; i < querylist.size(); i++)
			{
				ArrayList<String> list = querylist.get(i);

				// Same package-prefix rule as getParticipantList: rows whose whole role string
				// contains "student" are skipped under that package and kept otherwise.
				if(context != null && context.getPackageName() != null && context.getPackageName().startsWith("com.talbevel.app.ui.vruksha") ){
					if(!list.get(3).contains("student")){
						ParticipantListDTO mParticipantListDTO = new ParticipantListDTO();
						mParticipantListDTO.setCourseId(list.get(4)); // course ids
						mParticipantListDTO.setParticipantId(list.get(0)); // 0 Server id
						mParticipantListDTO.setFirstName(list.get(1)); // First name
						mParticipantListDTO.setLastName(list.get(2)); // last name

						if (isOnline)
						{
							// Index 11 is the trailing po.type, present only in the online SELECT;
							// offline rows have 11 columns and never reach this read.
							mParticipantListDTO.setUserType(list.get(11)); // online type
						}
						else
						{
							mParticipantListDTO.setUserType("offline");

						}

						String[] courseServerIds = list.get(4).split(",");
						String[] role = list.get(3).split(",");

						for (int j = 0; j < courseServerIds.length; j++)
						{
							if (courseServerIds[j].trim().equalsIgnoreCase(courseServerId))
							{
								if (role[j].equalsIgnoreCase("editingteacher"))
									mParticipantListDTO.setRole("teacher"); // 3 role
								else
									mParticipantListDTO.setRole(role[j]); // 3 role
								break;
							}
						}

						// A non-empty newest message is turned into styled text by
						// ParseReferenceLinkMessage. A null or empty one becomes an empty
						// SpannableStringBuilder, so every DTO gets a non-null fullmessage.
						if(list.get(5) != null && !list.get(5).equals("")){
							mParticipantListDTO.setFullmessage(new TalbevelParseLinkMessageActivity(
									this.context).ParseReferenceLinkMessage(list.get(5),false,false));
						}else{
							SpannableStringBuilder builder= new SpannableStringBuilder();
							builder.append("");
							mParticipantListDTO.setFullmessage(builder);
						}

						// mi.type comes from the left-joined message_inbox row; after GROUP BY,
						// SQLite takes it from one of the grouped rows, not necessarily the newest
						// message.
						mParticipantListDTO.setMsgtype(list.get(6));
						mParticipantListDTO.setMsgtimecreated(list.get(7));
						mParticipantListDTO.setMsgis_sync(list.get(8));
						mParticipantListDTO.setMsguseridfrom(list.get(9));
						mParticipantListDTO.setMsgCount(list.get(10));
						participantList.add(mParticipantListDTO);
					}
				}else{

					// Same mapping as the filtered branch above, applied to every row; both copies
					// follow the same column positions.
					ParticipantListDTO mParticipantListDTO = new ParticipantListDTO();
					mParticipantListDTO.setCourseId(list.get(4)); // course ids
					mParticipantListDTO.setParticipantId(list.get(0)); // 0 Server id
					mParticipantListDTO.setFirstName(list.get(1)); // First name
					mParticipantListDTO.setLastName(list.get(2)); // last name

					if (isOnline)
					{
						mParticipantListDTO.setUserType(list.get(11)); // online type
					}
					else
					{
						mParticipantListDTO.setUserType("offline");

					}

					String[] courseServerIds = list.get(4).split(",");
					String[] role = list.get(3).split(",");

					for (int j = 0; j < courseServerIds.length; j++)
					{
						if (courseServerIds[j].trim().equalsIgnoreCase(courseServerId))
						{
							if (role[j].equalsIgnoreCase("editingteacher"))
								mParticipantListDTO.setRole("teacher"); // 3 role
							else
								mParticipantListDTO.setRole(role[j]); // 3 role
							break;
						}
					}

					if(list.get(5) != null && !list.get(5).equals("")){
						mParticipantListDTO.setFullmessage(new TalbevelParseLinkMessageActivity(
								this.context).ParseReferenceLinkMessage(list.get(5),false,false));
					}else{
						SpannableStringBuilder builder= new SpannableStringBuilder();
						builder.append("");
						mParticipantListDTO.setFullmessage(builder);
					}

					mParticipantListDTO.setMsgtype(list.get(6));
					mParticipantListDTO.setMsgtimecreated(list.get(7));
					mParticipantListDTO.setMsgis_sync(list.get(8));
					mParticipantListDTO.setMsguseridfrom(list.get(9));
					mParticipantListDTO.setMsgCount(list.get(10));
					participantList.add(mParticipantListDTO);
				}
			}
		}
		return participantList;
	}

	public List<ParticipantListDTO> getParticipantCompletionParent(Context context, String courseServerId, boolean isOnline)
	{
		// Same message-preview list as getParticipantCompletionList, with no package check.
		// Student rows are removed in SQL instead, by p.role != 'student', which compares the
		// whole role string: "student" is excluded but "student,teacher" is kept.
		List<ParticipantListDTO> participantList = new ArrayList<ParticipantListDTO>();

		String query = "";

		if (isOnline)
		{
			query = "SELECT   p.participant_server_id ,p.first_name,p.last_name, p.role " +
					", p.course_server_id, (select m.fullmessage from message_inbox m " +
					"where ( p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto ) " +
					"AND is_deleted !='d' order by m.timecreated desc) fullmessage , mi.type," +
					" (select m.timecreated from message_inbox m where (p.participant_server_id=m.useridfrom or " +
					" p.participant_server_id=m.useridto) and is_deleted !='d' order by m.timecreated desc)  timecreated," +
					" (select m.is_sync from message_inbox m where p.participant_server_id=m.useridfrom or  " +
					"p.participant_server_id=m.useridto order by m.timecreated desc) is_sync," +
					"(select m.useridfrom from message_inbox m where p.participant_server_id=m.useridfrom or  p" +
					".participant_server_id=m.useridto order by m.timecreated desc) useridfrom  , " +
					"(select count(type) from message_inbox m where (m.useridfrom=p.participant_server_id) and type='unread') unread, po.type" +
					"  FROM participant p  left JOIN participant_online po ON (po.participant_id = p.participant_server_id  )  " +
					"left join message_inbox mi on mi.useridfrom=p.participant_server_id  or mi.useridto=p.participant_server_id " +
					" where  p.role!='student'  and p.participant_server_id" +
					" !='"+escapeSql(userId)+"'and ( p.course_server_id = '"+escapeSql(courseServerId)+"' OR  p.course_server_id " +
					" LIKE '%,"+escapeSql(courseServerId)+",%'  OR p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+"'" +
					"  OR  p.course_server_id  LIKE '"+escapeSql(courseServerId)+",%') " +
					" group by p.participant_server_id  order by  po.type desc, mi.timecreated desc";
		}
		else
		{
			// The offline query is built in two parts; the second part continues the ORDER BY of
			// the useridfrom subquery and keeps the same column order, without po.type.
			query = "SELECT   p.participant_server_id ,p.first_name,p.last_name, p.role , p.course_server_id," +
					" (select m.fullmessage from message_inbox m where ( p.participant_server_id=m.useridfrom o" +
					"r  p.participant_server_id=m.useridto ) AND is_deleted !='d' order by m.timecreated desc) fullmessage , mi.type," +
					" (select m.timecreated from message_inbox m where (p.participant_server_id=m.useridfrom or" +
					"  p.participant_server_id=m.useridto) and is_deleted !='d' order by m.timecreated desc)  timecreated, (select" +
					" m.is_sync from message_inbox m where p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useri" +
					"dto order by m.timecreated desc) is_sync,(select m.useridfrom from message_inbox m " +
					"where p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto order ";

			query +="by m.timecreated desc) useridfrom  , " +
					"(select count(type) from message_inbox m " +
					"where (m.useridfrom=p.participant_server_id) and type='unread') unread " +
					" FROM participant p   left join message_inbox mi on " +
					"mi.useridfrom=p.participant_server_id  or mi.useridto=p.participant_server_id  where p.role!='student' and  " +
					"p.first_name !='"+escapeSql(fname.trim())+"'and ( p.course_server_id = '"+escapeSql(courseServerId)+"' OR  p.course_server_id " +
					" LIKE '%,"+escapeSql(courseServerId)+",%' "
					+" OR p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+"'  OR  p.course_server_id  LIKE '"+escapeSql(courseServerId)+",%') " +
					" group by p.participant_server_id   order by mi.timecreated desc, LOWER(p.first_name)";
		}


		ArrayList<ArrayList<String>> querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);

		System.out.println("message query----" + query);

		if (querylist != null && querylist.size() > 0)
		{
			for (int i = 0; i < querylist.size(); i++)
			{
				ArrayList<String> list = querylist.get(i);
				ParticipantListDTO mParticipantListDTO = new ParticipantListDTO();
				mParticipantListDTO.setCourseId(list.get(4)); // course ids
				mParticipantListDTO.setParticipantId(list.get(0)); // 0 Server id
				mParticipantListDTO.setFirstName(list.get(1)); // 1 First name
				mParticipantListDTO.setLastName(list.get(2)); // 2 last name

				if (isOnline)
				{
					// Only the online SELECT has po.type at index 11.
					mParticipantListDTO.setUserType(list.get(11)); // 11 online type
				}
				else
				{
					mParticipantListDTO.setUserType("offline");
				}
				String[] courseServerIds = list.get(4).split(",");
				String[] role = list.get(3).split(",");

				for (int j = 0; j < courseServerIds.length; j++)
				{
					if (courseServerIds[j].trim().equalsIgnoreCase(courseServerId))
					{
						if (role[j].equalsIgnoreCase("editingteacher"))
							mParticipantListDTO.setRole("teacher"); // 3 role
						else
							mParticipantListDTO.setRole(role[j]); // 3 role
						break;
					}
				}

				// A null or empty message becomes an empty SpannableStringBuilder, so fullmessage
				// is never left unset.
				if(list.get(5) != null && !list.get(5).equals("")){
					mParticipantListDTO.setFullmessage(new TalbevelParseLinkMessageActivity(this.context).
							ParseReferenceLinkMessage(list.get(5),false,false));
				}else{
					SpannableStringBuilder builder= new SpannableStringBuilder();
					builder.append("");
					mParticipantListDTO.setFullmessage(builder);
				}

				mParticipantListDTO.setMsgtype(list.get(6));
				mParticipantListDTO.setMsgtimecreated(list.get(7));
				mParticipantListDTO.setMsgis_sync(list.get(8));
				mParticipantListDTO.setMsguseridfrom(list.get(9));
				mParticipantListDTO.setMsgCount(list.get(10));
				participantList.add(mParticipantListDTO);

			}
		}
		return participantList;
	}

	/**
	 * Fetch topic list from db
	 *
	 * @param courseServerId
	 * @return ArrayList<TextItem2>
	 * @throws Exception
	 */

	public ArrayList<TextItem2> getTopicFullListFromDb(String courseServerId) throws Exception
	{
		// Returns the user's visible topics in one course as TextItem2 items ordered by
		// topic.sequence. Column order: 0 topic id, 1 course id, 2 name, 3 pre_use_time, 4
		// completion, 5 start, 6 end, 7 read_count, 8 spenttime, 9 sequence, 10 lock module_name,
		// 11 is_access, 12 lock_message, 13 is_sync when present.
		ArrayList<TextItem2> arrList = new ArrayList<TextItem2>();
		ArrayList<ArrayList<String>> querylist = new ArrayList<ArrayList<String>>();

		long currentTime = ApplicationUtil.getCurrentUnixTime();

		String query = "";

		if(ApplicationUtil.checkApplicationPackage(context)){
			// A UNION of topics ending after now and topics ending before now. UNION removes
			// duplicate rows and the final ORDER BY sorts the combined result by sequence. A topic
			// whose endtime equals currentTime exactly matches neither half and is left out.
			query = "SELECT distinct topic.topic_server_id, topic.course_server_id,topic.topic_name, tu.pre_use_time, tu.topic_completion, " +
					"topic.starttime, topic.endtime, tu.read_count, tu.spenttime_topic_read,topic.sequence, " +
					"loc.module_name, loc.is_access, loc.lock_message , topic.is_sync  " +
					"FROM topic topic JOIN topic_user tu ON (tu.topic_server_id = topic.topic_server_id AND tu.user_id ='"+escapeSql(userId)+"' ) " +
					"left JOIN lock_module loc ON (loc.lock_server_id = tu.topic_server_id and loc.module_name = 'topic') " +
					" where course_server_id='"+escapeSql(courseServerId)+"' and visible='1' and topic.endtime > '"+currentTime+"' " +
					"union SELECT distinct topic.topic_server_id, topic.course_server_id,topic.topic_name, tu.pre_use_time, tu.topic_completion, " +
					"topic.starttime, topic.endtime, tu.read_count, tu.spenttime_topic_read,topic.sequence, " +
					"loc.module_name, loc.is_access, loc.lock_message , topic.is_sync  FROM topic topic JOIN topic_user tu ON " +
					"(tu.topic_server_id = topic.topic_server_id AND tu.user_id = '"+escapeSql(userId)+"' ) " +
					"left JOIN lock_module loc ON (loc.lock_server_id = tu.topic_server_id and loc.module_name = 'topic') " +
					" where course_server_id='"+escapeSql(courseServerId)+"'  and visible='1' and " +
					"topic.endtime < '"+currentTime+"' order by topic.sequence";
		}else{
			query = "SELECT distinct topic.topic_server_id, topic.course_server_id,topic.topic_name, tu.pre_use_time, tu.topic_completion, " +
					"topic.starttime, topic.endtime, tu.read_count, tu.spenttime_topic_read,topic.sequence, " +
					"loc.module_name, loc.is_access, loc.lock_message   " +
					"FROM topic topic JOIN topic_user tu ON (tu.topic_server_id = topic.topic_server_id AND tu.user_id ='"+escapeSql(userId)+"' ) " +
					"left JOIN lock_module loc ON (loc.lock_server_id = tu.topic_server_id and loc.module_name = 'topic') " +
					" where course_server_id='"+escapeSql(courseServerId)+"' and visible='1' and topic.endtime > '"+currentTime+"' " +
					"union SELECT distinct topic.topic_server_id, topic.course_server_id,topic.topic_name, tu.pre_use_time, tu.topic_completion, " +
					"topic.starttime, topic.endtime, tu.read_count, tu.spenttime_topic_read,topic.sequence, " +
					"loc.module_name, loc.is_access, loc.lock_message " +
					"FROM topic topic JOIN topic_user tu ON (tu.topic_server_id = topic.topic_server_id AND tu.user_id = '"+escapeSql(userId)+"' ) " +
					"left JOIN lock_module loc ON (loc.lock_server_id = tu.topic_server_id and loc.module_name = 'topic') " +
					" where course_server_id='"+escapeSql(courseServerId)+"' and visible='1' and topic.endtime < '"+currentTime+"' " +
					"order by topic.sequence";
		}

		// Uses the context field, so an instance built with a context is required.
		querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);

		if (querylist != null && querylist.size() > 0)
		{
			for (int i = 0; i < querylist.size(); i++)
			{
				TextItem2 mTextItem = new TextItem2();
				mTextItem.setText4(querylist.get(i).get(2)); // topic Name
				mTextItem.setText1(querylist.get(i).get(0)); // topic Server Id
				mTextItem.setText2(querylist.get(i).get(1)); // course Server Id
				mTextItem.setText6(querylist.get(i).get(4)); // topic complete percentage
				mTextItem.setText7(querylist.get(i).get(5)); // topic Start Date
				mTextItem.setText8(querylist.get(i).get(6)); // topic End Date
				mTextItem.setText9(querylist.get(i).get(7)); // Read count
				mTextItem.setText11(querylist.get(i).get(3)); // Read date
				mTextItem.setText12(querylist.get(i).get(11)); // Lock or unlock

				mTextItem.setText13(querylist.get(i).get(10)); // Lock for
				mTextItem.setText14(querylist.get(i).get(12));  // Lock Message

				// Re-checks the package so index 13 is read only when the is_sync variant ran.
				// This check and the one before the query must agree, since a 13-column row has no
				// index 13.
				if(ApplicationUtil.checkApplicationPackage(context))
				if(querylist.get(i).get(13) != null)
				mTextItem.setText16(querylist.get(i).get(13)); // is_sync

				arrList.add(mTextItem);
			}
		}
		return arrList;

	}

	/**
	 * This method is used to get topic name and its server id from database
	 *
	 * @return arrayList
	 */
	public ArrayList<ArrayList<String>> getTopicListForCourse()
	{
		// Uses mCourseId, so it needs the String constructor; each row is [topic_name,
		// topic_server_id] for visible topics ordered by sequence, and the helper's result is
		// returned as is.
		ArrayList<ArrayList<String>> arrList = new ArrayList<ArrayList<String>>();
		String query = "SELECT  topic_name,topic_server_id FROM topic WHERE course_server_id = '" + escapeSql(mCourseId)
				+ "' AND visible='1' ORDER BY sequence";

		arrList = ApplicationUtil.getInstance().selectListFromQuery(query,context);

		return arrList;
	}

	/**
	 * get last access time and completion percentage of a course
	 *
	 * @param courseServerId
	 * @return last access time at 0, completion percentage at 1
	 * @throws Exception
	 */
	public String[] getCompletePercentage(String courseServerId) throws Exception
	{

		// Both slots start null and stay null if a query returns nothing; each aggregate normally
		// yields one row, and the loops keep the value from the last row.
		long currentTime = ApplicationUtil.getCurrentUnixTime();

		String[] percentageMessage = new String[2];

		ArrayList<ArrayList<String>> componentCompleteList = new ArrayList<ArrayList<String>>();

		// Latest pre_use_time of the user over topics of this course only, stored at index 0.
		String queryPreUsetime = "SELECT  max(tu.pre_use_time)  from topic_user tu JOIN topic t ON" +
				" (t.course_server_id ='" + escapeSql(courseServerId) + "' AND t.topic_server_id = tu.topic_server_id) " +
				"where tu.user_id='" + escapeSql(userId) + "'";

		componentCompleteList = ApplicationUtil.getInstance().selectListFromQuery(queryPreUsetime,context);
		if (componentCompleteList != null && componentCompleteList.size() > 0)
		{
			for (int i = 0; i < componentCompleteList.size(); i++)
			{
				percentageMessage[0] = componentCompleteList.get(i).get(0); // component pre use time

			}
		}

		// Average completion for visible topics of this course that the user has rows for.
		// Completions 40 and 80 give 120 / 2 = 60, stored as the text the helper returns.
		String queryComplete = "SELECT  SUM( tu.topic_completion)/count(t.topic_server_id)  from topic t JOIN topic_user tu ON" +
				" (tu.user_id ='" + escapeSql(userId) + "' AND tu.topic_server_id = t.topic_server_id)" +
				" where t.course_server_id='" + escapeSql(courseServerId) + "' and t.visible !=0 ";

		componentCompleteList = ApplicationUtil.getInstance().selectListFromQuery(queryComplete,context);
		if (componentCompleteList != null && componentCompleteList.size() > 0)
		{
			for (int i = 0; i < componentCompleteList.size(); i++)
			{
				percentageMessage[1] = componentCompleteList.get(i).get(0); // topic completion percentage

			}
		}
		return percentageMessage;
	}

	public int drawTopicProgressFromDb(String courseServerId) throws Exception
	{
		// Stays 0 when the query returns nothing or when the average is null, as it is when the
		// user has no visible topics in the course.
		int currentValue = 0;
		// draw the progress
		String queryComplete = "SELECT  max(tu.pre_use_time),SUM( tu.topic_completion)/count(t.topic_server_id)  from topic t JOIN topic_user tu ON" +
				" (tu.topic_server_id = t.topic_server_id AND tu.user_id ='" + escapeSql(userId) + "') " +
				"where  t.course_server_id='" + escapeSql(courseServerId) + "' and t.visible !=0 ";
		// One aggregate row: index 0 is the latest pre_use_time, which this method does not read,
		// and index 1 is the average completion.
		ArrayList<ArrayList<String>> topicCompleteList = ApplicationUtil.getInstance().selectListFromQuery(queryComplete,context);

		if (topicCompleteList != null && topicCompleteList.size() > 0)
		{
			for (int i = 0; i < topicCompleteList.size(); i++)
			{
				ArrayList<String> list = topicCompleteList.get(i);
				// Integer.parseInt needs whole-number text: "60" gives 60, while a value such as
				// "66.5" throws NumberFormatException, which propagates to the caller.
				if (list.get(1) != null)
					currentValue = Integer.parseInt(list.get(1));
			}
		}
		return currentValue;
	}

	// Update the course row
	public boolean updateCourse(ContentValues values, String courseServerId)
	{
		// Updates every course row with this server id. The result is true whenever the helper's
		// count is zero or more, so an update that matched no rows still reports true; false only
		// comes from a negative count.
		int rowCount = ApplicationUtil.getInstance().updateDataInDB("course",values,context,
				"course_server_id = '" + escapeSql(courseServerId) + "'",null);
		if (rowCount >= 0)
			return true;
		else
			return false;
	}

	// Update the current user's course_user row
	public boolean updateCourseStatus(ContentValues values, String courseServerId)
	{
		// Scoped to userId's course_user row for the course; the same rule holds as in
		// updateCourse: zero rows updated still returns true.
		int rowCount = ApplicationUtil.getInstance().updateDataInDB("course_user",values,context,
				"course_server_id = '"+escapeSql(courseServerId)+"' AND user_id = '"+escapeSql(userId)+"'",null);
		if (rowCount >= 0)
			return true;
		else
			return false;
	}

	public String getBrdStrCourseName(){
		// Reads full_name for mCourseId through DBAdapter, not through ApplicationUtil, and
		// returns whatever getStringValue yields when the course is missing.
		DBAdapter dbAdapter = DBAdapter.getInstance(context);

		String courseNm = dbAdapter.getStringValue("course",new String[] { "full_name" }, " course_server_id='"
				+ escapeSql(mCourseId) + "'");

		return courseNm;
	}

	public String getStudentRole(String courseServerId,Context context)
	{
		// Stays null when userId has no course_user row for the course; with several rows, the
		// last one read wins.
		String role = null;
		ArrayList<ArrayList<String>> querylist = new ArrayList<ArrayList<String>>();
		String query = "SELECT user_role FROM course_user" + " " + " where course_server_id='" + escapeSql(courseServerId) + "' AND user_id = '" + escapeSql(userId) + "'";

		querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);

		if (querylist != null && querylist.size() > 0)
		{
			for (int i = 0; i < querylist.size(); i++)
			{
				role = querylist.get(i).get(0);
			}
		}
		return role;
	}

	public ParticipantListDTO getBroadCastParticipantDetail(Context context,String server_Id){

		// Looks the id up in participant first and in participant_admin only if nothing was found
		// there. It sets names and marks the admin flag true only for an admin-table hit; with no
		// hit in either table the DTO keeps its defaults.
		ParticipantListDTO mParticipantListDTO = new ParticipantListDTO();

		ArrayList<ArrayList<String>> arrayList = null;
		ArrayList<String> list = null ;

		String queryP = "SELECT first_name, last_name from participant where participant_server_id='"+escapeSql(server_Id)+"'";
		String queryPA = "SELECT first_name,last_name from participant_admin where participant_server_id='"+escapeSql(server_Id)+"'";

		arrayList = ApplicationUtil.getInstance().selectListFromQuery(queryP,context);

		if (arrayList != null && arrayList.size() > 0)
		{
			list = new ArrayList<String>();
			// Copies the two selected columns, then appends "false" at index 2 to record that the
			// match came from participant.
			for (int j = 0; j < arrayList.get(0).size(); j++) {
				list.add(arrayList.get(0).get(j));
			}
			list.add(String.valueOf(false));
		}else{
			arrayList = ApplicationUtil.getInstance().selectListFromQuery(queryPA,context);
		}

		// list == null stops the admin branch from overwriting a participant match, because
		// arrayList still holds the non-empty participant result here.
		if (arrayList != null && arrayList.size() > 0 && list == null)
		{
			list = new ArrayList<String>();
			for (int j = 0; j < arrayList.get(0).size(); j++) {
				list.add(arrayList.get(0).get(j));
			}
			// Appends "true" at index 2, so list always has the shape [first name, last name,
			// flag] when set.
			list.add(String.valueOf(true));
		}

		if(list != null){
			mParticipantListDTO.setFirstName(list.get(0));
			mParticipantListDTO.setLastName(list.get(1));
			// Boolean.valueOf turns the stored "true" or "false" back into the admin flag.
			mParticipantListDTO.setIsAdminFlag(Boolean.valueOf(list.get(2)));
		}

		return mParticipantListDTO;
	}

	// Get Participant List with enrollment status

	public List<ParticipantListDTO> getParticipantListESP(Context context, String courseServerId, boolean isOnline) throws Exception
	{
		// Like getParticipantList, but it adds each participant's enrolmentStatus for the course.
		// The condition on enrollcourse.enroll_courseId sits in WHERE, so participants with no
		// enroll_student_course row for this course are dropped despite the left join.
		List<ParticipantListDTO> participantList = new ArrayList<ParticipantListDTO>();

		String query = "";

		if (isOnline)
		{
			query = "SELECT   p.participant_server_id ,p.first_name, p.last_name,  p.role, p.course_server_id,po.type , enrollcourse.enrollmentStatus  from participant p left JOIN participant_online po ON (po.participant_id = p.participant_server_id ) left join enroll_student_course enrollcourse on (p.participant_server_id = enrollcourse.studentId) where  ( p.course_server_id = '"+escapeSql(courseServerId)+"' OR  p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+",%'  OR p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+"'  OR  p.course_server_id  LIKE '"+escapeSql(courseServerId)+",%' ) and  enrollcourse.enroll_courseId = '"+escapeSql(courseServerId)+"' and p.participant_server_id !='"+escapeSql(userId)+"' group by p.participant_server_id   order by  po.type desc";
		}
		else
		{
			query = "SELECT   p.participant_server_id ,p.first_name, p.last_name,  p.role, p.course_server_id , enrollcourse.enrollmentStatus  from participant p left join enroll_student_course enrollcourse on (p.participant_server_id = enrollcourse.studentId) where  ( p.course_server_id = '"+escapeSql(courseServerId)+"' OR  p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+",%'  OR p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+"'  OR  p.course_server_id  LIKE '"+escapeSql(courseServerId)+",%' ) and enrollcourse.enroll_courseId = '"+escapeSql(courseServerId)+"'and p.first_name !='"+escapeSql(fname.trim())+"' group by p.participant_server_id   order by  LOWER(p.first_name)";
		}
		ArrayList<ArrayList<String>> querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);

		System.out.println("message query course vise is----" + query);

		if (querylist != null && querylist.size() > 0)
		{
			for (int i = 0; i < querylist.size(); i++)
			{
				ArrayList<String> list = querylist.get(i);

				ParticipantListDTO mParticipantListDTO = new ParticipantListDTO();

				mParticipantListDTO.setParticipantId(list.get(0)); // 0 Server id
				mParticipantListDTO.setFirstName(list.get(1)); // 1 First name
				mParticipantListDTO.setLastName(list.get(2)); // 2 last name

				// Online rows carry po.type at 5 and enrolmentStatus at 6; offline rows have
				// enrolmentStatus at 5.
				if (isOnline)
				{
					mParticipantListDTO.setUserType(list.get(5)); // 5 online type
					mParticipantListDTO.setEnrollmentStatus(list.get(6)); // 6 enrollment status
				}
				else
				{
					mParticipantListDTO.setUserType("offline");
					mParticipantListDTO.setEnrollmentStatus(list.get(5)); // 5 enrollment status
				}

				String[] courseServerIds = list.get(4).split(",");
				String[] role = list.get(3).split(",");

				for (int j = 0; j < courseServerIds.length; j++)
				{
					if (courseServerIds[j].trim().equalsIgnoreCase(courseServerId))
					{
						if (role[j].equalsIgnoreCase("editingteacher"))
							mParticipantListDTO.setRole("teacher"); // 3 role
						else
							mParticipantListDTO.setRole(role[j]); // 3 role
						break;
					}
				}
				participantList.add(mParticipantListDTO);
			}
		}

		return participantList;
	}

	// Get Participant List with latest message and enrollment status

	public List<ParticipantListDTO> getParticipantCompletionListESP(Context context, String courseServerId, boolean isOnline)
	{
		// Message-preview list as in getParticipantCompletionList, plus enrolmentStatus. The
		// enroll_courseId test in WHERE again keeps only participants enrolled in this course
		// through enroll_student_course.
		List<ParticipantListDTO> participantList = new ArrayList<ParticipantListDTO>();

		String query = "";

		if (isOnline)
		{
			query = "SELECT   p.participant_server_id ,p.first_name,p.last_name, p.role , p.course_server_id," +
					" (select m.fullmessage from message_inbox m where" +
					" ( p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto )" +
					" AND is_deleted !='d' order by m.timecreated desc) fullmessage , mi.type," +
					" (select m.timecreated from message_inbox m where (p.participant_server_id=m.useridfrom" +
					" or  p.participant_server_id=m.useridto) and is_deleted !='d' " +
					"order by m.timecreated desc)  timecreated, (select m.is_sync from message_inbox m where" +
					" p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto order" +
					" by m.timecreated desc) is_sync,(select m.useridfrom from message_inbox m where" +
					" p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto order" +
					" by m.timecreated desc) useridfrom  , (select count(type) from message_inbox m where" +
					" (m.useridfrom=p.participant_server_id) and type='unread') unread, po.type ," +
					"enrollcourse.enrollmentStatus FROM participant p  left JOIN participant_online po ON " +
					"(po.participant_id = p.participant_server_id  )  left join message_inbox mi on mi.useridfrom=p.participant_server_id  or " +
					"mi.useridto=p.participant_server_id   left join enroll_student_course enrollcourse " +
					"on (p.participant_server_id = enrollcourse.studentId) where  p.participant_server_id !='" + escapeSql(userId)
					+ "' and  enrollcourse.enroll_courseId = '" + escapeSql(courseServerId)
					+ "' and ( p.course_server_id = '" + escapeSql(courseServerId) + "' OR  p.course_server_id  LIKE '%," + escapeSql(courseServerId)
					+ ",%'  OR p.course_server_id  LIKE '%," + escapeSql(courseServerId) + "'  OR  p.course_server_id  LIKE '"
					+ escapeSql(courseServerId) + ",%')  group by p.participant_server_id  order by  po.type desc, mi.timecreated desc";
		}
		else
		{
			query = "SELECT   p.participant_server_id ,p.first_name,p.last_name, p.role , p.course_server_id," +
					" (select m.fullmessage from message_inbox m where " +
					"( p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto )" +
					" AND is_deleted !='d' order by m.timecreated desc) fullmessage , mi.type, (select" +
					" m.timecreated from message_inbox m where (p.participant_server_id=m.useridfrom or " +
					" p.participant_server_id=m.useridto) and is_deleted !='d' order by m.timecreated desc)" +
					"  timecreated, (select m.is_sync from message_inbox m where p.participant_server_id=m." +
					"useridfrom or  p.participant_server_id=m.useridto order by m.timecreated desc) is_sync," +
					"(select m.useridfrom from message_inbox m where p.participant_server_id=m.useridfrom or " +
					" p.participant_server_id=m.useridto order by m.timecreated desc) useridfrom  , " +
					"(select count(type) from message_inbox m where (m.useridfrom=p.participant_server_id) " +
					"and type='unread') unread ,enrollcourse.enrollmentStatus FROM participant p   left join " +
					"message_inbox mi on mi.useridfrom=p.participant_server_id  or mi.useridto=p.participant_server_id " +
					"left join enroll_student_course enrollcourse on (p.participant_server_id = enrollcourse.studentId) where  " +
					" enrollcourse.enroll_courseId = '" + escapeSql(courseServerId) + "' and  p.first_name !='" + escapeSql(fname.trim())
					+ "'and ( p.course_server_id = '" + escapeSql(courseServerId) + "' OR  p.course_server_id  LIKE '%,"
					+ escapeSql(courseServerId) + ",%'  OR p.course_server_id  LIKE '%," + escapeSql(courseServerId)
					+ "'  OR  p.course_server_id  LIKE '" + escapeSql(courseServerId)
					+ ",%')  group by p.participant_server_id   order by mi.timecreated desc, LOWER(p.first_name)";
		}

		ArrayList<ArrayList<String>> querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);

		System.out.println("message query----" + query);

		if (querylist != null && querylist.size() > 0)
		{
			for (int i = 0; i < querylist.size(); i++)
			{
				ArrayList<String> list = querylist.get(i);
				ParticipantListDTO mParticipantListDTO = new ParticipantListDTO();
				mParticipantListDTO.setCourseId(list.get(4)); // course ids
				mParticipantListDTO.setParticipantId(list.get(0)); // 0 Server id
				mParticipantListDTO.setFirstName(list.get(1)); // 1 First name
				mParticipantListDTO.setLastName(list.get(2)); // 2 last name

				// Online rows add po.type at 11 and enrolmentStatus at 12; offline rows have
				// enrolmentStatus at 11. Columns 0 to 10 match getParticipantCompletionList.
				if (isOnline)
				{
					mParticipantListDTO.setUserType(list.get(11)); // 11 online type

					mParticipantListDTO.setEnrollmentStatus(list.get(12)); // 12 enrollment status
				}
				else
				{
					mParticipantListDTO.setUserType("offline");
					mParticipantListDTO.setEnrollmentStatus(list.get(11)); // 11 enrollment status
				}
				String[] courseServerIds = list.get(4).split(",");
				String[] role = list.get(3).split(",");

				for (int j = 0; j < courseServerIds.length; j++)
				{
					if (courseServerIds[j].trim().equalsIgnoreCase(courseServerId))
					{
						if (role[j].equalsIgnoreCase("editingteacher"))
							mParticipantListDTO.setRole("teacher"); // 3 role
						else
							mParticipantListDTO.setRole(role[j]); // 3 role
						break;
					}
				}

				// A null or empty message becomes an empty SpannableStringBuilder, so fullmessage
				// is always set.
				if(list.get(5) != null && !list.get(5).equals("")){
					mParticipantListDTO.setFullmessage(new TalbevelParseLinkMessageActivity(this.context)
							.ParseReferenceLinkMessage(list.get(5),false,false));
				}else{
					SpannableStringBuilder builder= new SpannableStringBuilder();
					builder.append("");
					mParticipantListDTO.setFullmessage(builder);
				}
				mParticipantListDTO.setMsgtype(list.get(6));
				mParticipantListDTO.setMsgtimecreated(list.get(7));
				mParticipantListDTO.setMsgis_sync(list.get(8));
				mParticipantListDTO.setMsguseridfrom(list.get(9));
				mParticipantListDTO.setMsgCount(list.get(10));
				participantList.add(mParticipantListDTO);
			}
		}

		return participantList;
	}

	/*
	 * Get the list of students of a course
	 */

	public List<ParticipantListDTO> getParticipantListStudent(Context context, String courseServerId, boolean isOnline) throws Exception
	{
		// Lists course participants whose role string contains "student" anywhere, excluding
		// userId in both modes, and drops those whose role in this course maps to "teacher".
		List<ParticipantListDTO> participantList = new ArrayList<ParticipantListDTO>();

		String query = "";

		if (isOnline)
		{
			query = "SELECT   p.participant_server_id ,p.first_name, p.last_name,  p.role, p.course_server_id,po.type, p.email from participant p left JOIN participant_online po ON (po.participant_id = p.participant_server_id ) " +
					" where  ( p.course_server_id = '"+escapeSql(courseServerId)+"' OR  " +
					"p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+",%' " +
					" OR p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+"' " +
					" OR  p.course_server_id  LIKE '"+escapeSql(courseServerId)+",%' ) " +
					"and p.participant_server_id !='"+escapeSql(userId)+"' and p.role LIKE '%student%'" +
					" group by p.participant_server_id   order by  po.type desc";
		}
		else
		{
			query = "SELECT   p.participant_server_id ,p.first_name, p.last_name,  p.role, p.course_server_id," +
					" p.email from participant p  where  ( p.course_server_id = '"+escapeSql(courseServerId)+"' OR " +
					" p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+",%'  OR p.course_server_id " +
					" LIKE '%,"+escapeSql(courseServerId)+"'  OR  p.course_server_id  " +
					"LIKE '"+escapeSql(courseServerId)+",%' ) and p.participant_server_id !='"+escapeSql(userId.trim())+"' " +
					"and p.role LIKE '%student%' group by p.participant_server_id   order by  LOWER(p.first_name)";
		}
		// The query is written both to standard output and to the Android debug log.
		ArrayList<ArrayList<String>> querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);

		System.out.println("message query course vise is----" + query);
		Log.d("message query", "" + query);

		if (querylist != null && querylist.size() > 0)
		{
			for (int i = 0; i < querylist.size(); i++)
			{
				ArrayList<String> list = querylist.get(i);
				ParticipantListDTO mParticipantListDTO = new ParticipantListDTO();
				mParticipantListDTO.setParticipantId(list.get(0)); // 0 Server id
				mParticipantListDTO.setFirstName(list.get(1)); // 1 First name
				mParticipantListDTO.setLastName(list.get(2)); // 2 last name

				if (isOnline)
				{
					mParticipantListDTO.setUserType(list.get(5)); // 5 online type
					mParticipantListDTO.setEmail(list.get(6));
				}
				else
				{
					mParticipantListDTO.setUserType("offline");
					mParticipantListDTO.setEmail(list.get(5)); // email is 5 for offline
				}

				String[] courseServerIds = list.get(4).split(",");
				String[] role = list.get(3).split(",");

				for (int j = 0; j < courseServerIds.length; j++)
				{
					if (courseServerIds[j].trim().equalsIgnoreCase(courseServerId))
					{
						if (role[j].equalsIgnoreCase("editingteacher"))
							mParticipantListDTO.setRole("teacher"); // 3 role
						else
							mParticipantListDTO.setRole(role[j]); // 3 role
						break;
					}
				}
				// getRole() is dereferenced here, so this relies on the loop having found the
				// course id in the row's list. A row with roles "student,editingteacher" whose
				// match is at the second position maps to "teacher" and is left out.
				if(!mParticipantListDTO.getRole().equals("teacher")){
					participantList.add(mParticipantListDTO);
				}
			}

		}

		return participantList;
	}

	/*
	 * Get All Student list on particular course
	 */

	public ArrayList<AttendanceRecord3> getStudentOnCourseGroup(Context context, String courseServerId, String GroupId,
																boolean isOnline) throws Exception
	{

		// Chooses one of four queries. Online mode ignores GroupId. Offline mode with a GroupId
		// other than "0" keeps students whose groups text contains GroupId. A GroupId of "0" keeps
		// students whose groups text does not contain the course id. Otherwise every student of
		// the course is returned. The three offline variants sort by first name ignoring case.
		ArrayList<AttendanceRecord3> studentOnCourseOnline = new ArrayList<AttendanceRecord3>();

		String query = "";

		if (isOnline)
		{
			// The online variant excludes userId, filters roles containing "student" and orders by
			// presence type descending; GroupId plays no part here.
			query = "SELECT   p.participant_server_id ,p.first_name, p.last_name,  p.role, p.course_server_id,po.type," +
					" p.email from participant p " +
					"left JOIN participant_online po ON (po.participant_id = p.participant_server_id ) " +
					" where  ( p.course_server_id = '"+escapeSql(courseServerId)+"' OR  p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+",%'" +
					"  OR p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+"'  OR  p.course_server_id  LIKE '"+escapeSql(courseServerId)+",%' " +
					") and p.participant_server_id !='"+escapeSql(userId)+"' and p.role LIKE '%student%' group by p.participant_server_id" +
					"   order by  po.type desc";

		}
		else if(courseServerId != null && GroupId != null && !GroupId.equals("0"))
		{  query =  "SELECT  p.participant_server_id ,p.first_name,p.last_name, p.role , p.course_server_id" +
				" FROM participant p  where  p.participant_server_id !='"+escapeSql(userId.trim())+"'and ( p.course_server_id = '"+
				 escapeSql(courseServerId)+"' OR p.course_server_id LIKE '%,"+escapeSql(courseServerId)+",%'" +
				" OR p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+"' OR p.course_server_id" +
				" LIKE '"+escapeSql(courseServerId)+",%') and p.role LIKE '%student%' and groups LIKE '%" +
				escapeSql(GroupId)+"%'  ORDER BY p.first_name COLLATE NOCASE ASC";
		}else if(courseServerId != null && GroupId != null && GroupId.equals("0")){
			// instr returns 0 when the course id text is absent from groups; for a null groups
			// value SQLite's instr gives NULL, so such rows fail the = 0 test and are left out.
			query =  "SELECT   p.participant_server_id ,p.first_name, p.last_name,  p.role," +
					" p.course_server_id, p.email from participant p  where  ( p.course_server_id = '" +
					escapeSql(courseServerId)+"' OR  p.course_server_id  LIKE '%,"+escapeSql(courseServerId)
					+",%'  OR p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+"'  OR  p.course_server_id" +
					"  LIKE '"+escapeSql(courseServerId)+",%' ) and p.participant_server_id !='"+escapeSql(userId.trim())+
					"' and p.role LIKE '%student%' and  instr(groups, '"+escapeSql(courseServerId)+"') = 0 group by p.participant_server_id" +
					"  ORDER BY p.first_name COLLATE NOCASE ASC";

		}else
		{
			// Reached when courseServerId or GroupId is null in offline mode; no group filter is
			// applied.
			query = "SELECT   p.participant_server_id ,p.first_name, p.last_name,  p.role," +
					" p.course_server_id, p.email from participant p  where  ( p.course_server_id = '"+escapeSql(courseServerId)
					+"' OR  p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+",%'  OR p.course_server_id " +
					" LIKE '%,"+escapeSql(courseServerId)+"'  OR  p.course_server_id  LIKE '"+escapeSql(courseServerId)+
					",%' ) and p.participant_server_id !='"+escapeSql(userId.trim())+"' and p.role " +
					"LIKE '%student%' group by p.participant_server_id  ORDER BY p.first_name COLLATE NOCASE ASC";
		}

		ArrayList<ArrayList<String>> querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);

		System.out.println("message query course vise is----" + query);
		Log.d("message query", "" + query);

		if (querylist != null && querylist.size() > 0)
		{
			for (int i = 0; i < querylist.size(); i++)
			{
				ArrayList<String> list = querylist.get(i);
				AttendanceRecord3 mParticipantListDTO = new AttendanceRecord3();
				mParticipantListDTO.setId(list.get(0)); // 0 Server id
				mParticipantListDTO.setFirstName(list.get(1)); // 1 First name
				mParticipantListDTO.setLastName(list.get(2)); // 2 last name

				// setIgnoreL receives the presence type from index 5 online, or "offline"; offline
				// rows are never read at index 5 here.
				if (isOnline)
					mParticipantListDTO.setIgnoreL(list.get(5)); // 5 online type
				else
					mParticipantListDTO.setIgnoreL("offline");

				String[] courseServerIds = list.get(4).split(",");
				String[] role = list.get(3).split(",");

				for (int j = 0; j < courseServerIds.length; j++)
				{
					if (courseServerIds[j].trim().equalsIgnoreCase(courseServerId))
					{
						if (role[j].equalsIgnoreCase("editingteacher"))
							mParticipantListDTO.setRole("teacher"); // 3 role
						else
							mParticipantListDTO.setRole(role[j]); // 3 role
						break;
					}
				}
				// Same teacher exclusion as getParticipantListStudent; it needs the role loop to
				// have set a role before getRole() is dereferenced.
				if(!mParticipantListDTO.getRole().equals("teacher"))
				studentOnCourseOnline.add(mParticipantListDTO);
			}

		}

		return studentOnCourseOnline;
	}

	/*
	 * get complete student list on course
	 */

	public ArrayList<AttendanceDetail> getParticipantAttendList(Context context, String courseServerId, boolean isOnline) throws Exception
	{

		// Builds a blank attendance sheet for the course's students, excluding userId. Each entry
		// starts with attendance id "0", an empty reason and status "2", ready to be filled in and
		// saved elsewhere.
		ArrayList<AttendanceDetail> participantAttendList = new ArrayList<AttendanceDetail>();

		String query = "";

		if (isOnline)
		{
			query = "SELECT   p.participant_server_id ,p.first_name, p.last_name,  p.role, p.course_server_id,po.type, p.email from participant p " +
					"left JOIN participant_online po ON (po.participant_id = p.participant_server_id ) " +
					" where  ( p.course_server_id = '"+escapeSql(courseServerId)+"' OR  p.course_server_id" +
					"  LIKE '%,"+escapeSql(courseServerId)+",%'  OR p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+"'  OR  p.course_server_id  LIKE '"
					+escapeSql(courseServerId)+",%' ) and p.participant_server_id !='"+escapeSql(userId) +"' and role LIKE '%student%' group by " +
					"p.participant_server_id   order by  po.type desc";
		}
		else
		{
			query = "SELECT   p.participant_server_id ,p.first_name, p.last_name,  p.role, p.course_server_id," +
					" p.email from participant p  where  ( p.course_server_id = '"+escapeSql(courseServerId)+"' OR  p.course_server_id" +
					"  LIKE '%,"+escapeSql(courseServerId)+",%'  OR p.course_server_id  LIKE '%,"+escapeSql(courseServerId)+"'  OR " +
					" p.course_server_id  LIKE '"+escapeSql(courseServerId)
					+",%' ) and p.participant_server_id !='"+escapeSql(userId.trim())+
					"' and role LIKE '%student%' group by p.participant_server_id   order by  LOWER(p.first_name)";
		}
		ArrayList<ArrayList<String>> querylist = ApplicationUtil.getInstance().selectListFromQuery(query,context);

		System.out.println("message query course vise is----" + query);

		if (querylist != null && querylist.size() > 0)
		{
			for (int i = 0; i < querylist.size(); i++)
			{
				ArrayList<String> list = querylist.get(i);

				AttendanceDetail mAttendanceDetail = new AttendanceDetail();
				mAttendanceDetail.setStudentUserId(list.get(0)); // 0 Server id
				// Joins first and last name with one space, so "A" and "B" give "A B".
				mAttendanceDetail.setFieldN(list.get(1) + " " + list.get(2)); // Field n is used for student name
				mAttendanceDetail.setCourseId(list.get(4));
				// Index 5 is po.type in online mode and email in offline mode, because the online
				// SELECT inserts po.type before email.
				mAttendanceDetail.setFieldO(list.get(5)); // column 5 of the query

				mAttendanceDetail.setAttendanceId("0");
				mAttendanceDetail.setReason("");
				mAttendanceDetail.setAttendanceStatus("2");

				participantAttendList.add(mAttendanceDetail);
			}
		}

		return participantAttendList;
	}

	// Doubles single quotes so a value stays inside its SQL string literal
	private static String escapeSql(String value)
	{
		// Only single quotes change: it's becomes it''s, which keeps the value inside the quoted
		// literal. A null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
}
