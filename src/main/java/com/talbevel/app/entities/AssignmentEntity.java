/*
 * Reads and writes assignment data for the current user in the app's local database, and every
 * table access goes through the ApplicationUtil singleton. Each constructor fills a different
 * subset of the fields (course name, topic id, assignment server id, Context, logger), and each
 * query method reads only the fields it needs, so a caller must pick a constructor that sets them.
 * Every value spliced into SQL passes through sqlValue, and the current user always comes from the
 * static ApplicationUtil.userId. Writes span activities, activities_config, activities_users,
 * block_module, assignment_submit and assignment_grade_detail, and submitAssignmentGrade can also
 * start a network sync through SyncManager and SyncEventManager. List queries return raw rows of
 * strings whose column order is fixed by each SELECT, and the sectioned lists mix header rows of
 * the form ["Header", name] with data rows.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.AssignmentGradeDetail;
import com.talbevel.app.bean.AssignmentGradeItem;
import com.talbevel.app.bean.LargeStringBean;
import com.talbevel.app.bean.UserProfile;
import com.talbevel.app.bean.UserProfile2;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.AppLogger;
import app.sync.task.AssignmentGradeSync;

import java.net.URLDecoder;
import java.util.ArrayList;

public class AssignmentEntity {

    /**
     * Course full name that the course-level queries compare with c.full_name. Only the two
     * constructors that take an int second argument set it.
     */
    private String mCourseName;
    /**
     * Topic id used as the topic_server_id filter by the topic-level queries.
     * submitAssignmentGrade also puts it into the sync payload and the sync data string.
     */
    private String mTopicId;
	/**
	 * Read by checkAssignmentResubmitFlag and by the activities_users update and sync entity id in
	 * submitAssignmentGrade. The (topicId, quizId, Context) constructor is the only one that sets
	 * it.
	 */
	private String mAssignmentServerId;
	/**
	 * Passed to every ApplicationUtil call except in getTopicAssignmentImagePath, which uses its
	 * own parameter instead. Constructors that take only a name or id leave it null.
	 */
	Context context;
    private AppLogger talbevelPrintLog;
	
	/**
	 * Sets only the course name. The int argument is what separates this overload from the
	 * one-String constructor below, which sets the topic id instead.
	 */
	public AssignmentEntity(String mCourseName, int i) {
		this.mCourseName = mCourseName;
	}
	/**
	 * Sets only the topic id, so context, course name and assignment id stay null.
	 */
	public AssignmentEntity(String mTopicId) {
		this.mTopicId = mTopicId;
	}

	
	/**
	 * Enough for methods that take all their filters as arguments, such as addAssignmentToDB,
	 * getAssigFromLocalId or getAssignmentGradeDetail.
	 */
	public AssignmentEntity(Context context) {
		this.context = context;
	}
	
	public AssignmentEntity() {
	
	}
	
	/**
	 * quizId is stored as the assignment server id. checkAssignmentResubmitFlag and
	 * submitAssignmentGrade need an instance built this way, because no other constructor sets
	 * that field.
	 */
	public AssignmentEntity(String topicId, String quizId, Context mContext) {
		mAssignmentServerId = quizId;
		mTopicId = topicId;
		context = mContext;
	}
	/**
	 * Sets course name and topic id together, which getCourseAssignmentListNewTopic needs in each
	 * of its three queries. Context is not set.
	 */
	public AssignmentEntity(String mCourseName, int i, String mTopicId) {
		this.mCourseName = mCourseName;
		this.mTopicId = mTopicId;
	}
	/**
	 * This is the only constructor that sets talbevelPrintLog, which getAssignmentImageLocalPath and
	 * getAssignmentDetailDTO call.
	 */
	public AssignmentEntity(Context context, AppLogger talbevelPrintLog) {
		this.context = context;
        this.talbevelPrintLog = talbevelPrintLog;
	}

	/**
	 * Turns any value into a single-quoted SQL text literal with embedded quotes doubled. For
	 * example, O'Brien becomes 'O''Brien', and a null becomes 'null', because String.valueOf(null)
	 * gives the text null. Every WHERE value below therefore compares against a quoted literal.
	 */
	private static String sqlValue(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	/**
	 * Returns the activities row id from the first insert. Returns 0 without writing anything when
	 * assignmentDto is null. The follow-up rows in activities_config, activities_users and
	 * block_module are written only when that id is positive.
	 */
	public long addAssignmentToDB(LargeStringBean assignmentDto) throws Exception {
		 long inserted = 0;
		if(assignmentDto != null) {
			
			// First write: the activities row, with mod_url empty, mod_name "assign", isSync 0 and
			// modified_time 0. The remaining columns are copied from the bean.
			ContentValues values = new ContentValues();
            values.put("name", assignmentDto.getName());
        	values.put("course", assignmentDto.getCourse());
			values.put("topic_server_id", assignmentDto.getTopicServerId());
            values.put("block_id", assignmentDto.getBlockId());
            values.put("mod_url", "");
            values.put("mod_name", "assign");
            // URLDecoder.decode turns '+' into a space and decodes %xx sequences as UTF-8. A null
            // description throws NullPointerException, and a malformed escape throws
            // IllegalArgumentException, in both cases before the insert runs.
            values.put("description", URLDecoder.decode(assignmentDto.getDescription(), "UTF-8"));
            values.put("available_from", assignmentDto.getAvailableFrom());
            values.put("available_till", assignmentDto.getAvailableTill());
            values.put("cutoffdate", assignmentDto.getCutoffDate());
            values.put("maxattempts", assignmentDto.getMaxAttempts());
            values.put("grade_max_point", assignmentDto.getGradeMaxPoint());
            values.put("isSync", 0);
            values.put("feedback_type",assignmentDto.getFeedbackType());
            values.put("modified_time", 0);
            // The result is used both as a row id and as a success test. Only a value above zero
            // leads to the server_id update and the three linked inserts.
            inserted = ApplicationUtil.getInstance().saveCourseInDB("activities", null, values, context);
			if(inserted > 0){
				values = new ContentValues();
				// The local server id is MAKE_LOCAL_SERVER_ID_DIFFRENCE plus the row id, stored as
				// text. For example, row id 7 gives that constant plus 7. It can only be computed
				// after the insert, and the same string keys activities_config, activities_users
				// and block_module below.
				values.put("server_id", String.valueOf(ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE + inserted));
				ApplicationUtil.getInstance().updateDataInDB("activities", values, context, "id="+inserted, null);
				
				values = new ContentValues();
				ContentValues activitiesUsers = new ContentValues();
				ContentValues blockModule = new ContentValues();
	            values.put("word_limit", assignmentDto.getWordLimit());
	            // The submission type is tested by substring. "online_text|||file_submission" sets
	            // both flags to "true", while "file_submission" alone gives is_online_type "false"
	            // and is_file_type "true". A null submission type throws NullPointerException.
	            values.put("is_online_type", (assignmentDto.getSubmissionType().contains("online_text") ? "true" : "false"));
	            values.put("is_file_type", (assignmentDto.getSubmissionType().contains("file_submission") ? "true" : "false"));
	            // ContentValues.put replaces an existing key, so the later put of
	            // is_word_limit_enabled decides the stored value. For example, a file-only
	            // assignment ends with "false".
	            values.put("is_word_limit_enabled", "true");
	            values.put("assignment_server_id",String.valueOf(ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE + inserted));
	            values.put("max_file_submissions", assignmentDto.getMaxFileSubmissions());
	            values.put("mod_name", "assign");
	            values.put("is_word_limit_enabled", (assignmentDto.getSubmissionType().contains("online_text") ? "true" : "false"));
	            
	            // Links the new assignment to the user held in the static ApplicationUtil.userId,
	            // using the same local server id as the activities row.
	            activitiesUsers.put("user_id", ApplicationUtil.userId);
	            activitiesUsers.put("mod_name", "assign");
                activitiesUsers.put("server_id", String.valueOf(ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE + inserted));
	            
                // The return values of these two inserts and of the block_module insert are not
                // read, so the method result reflects only the activities insert.
                ApplicationUtil.getInstance().saveCourseInDB("activities_config", null, values, context);
                ApplicationUtil.getInstance().saveCourseInDB("activities_users", null, activitiesUsers, context);
                
                
                // The block_module row places the activity in the bean's module block and topic,
                // typed "assign".
                blockModule.put("block_id", assignmentDto.getModuleBlockId());
                blockModule.put("topic_id", assignmentDto.getTopicServerId());
                blockModule.put("activity_type", "assign");
                blockModule.put("activity_id",String.valueOf(ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE + inserted));
                // The timestamp comes from getCurrentUnixTime, and is_sync "N" marks the row as
                // not yet sent.
                blockModule.put("timestamp", ApplicationUtil.getCurrentUnixTime());
                blockModule.put("is_sync", "N");
                
                ApplicationUtil.getInstance().saveCourseInDB("block_module", null, blockModule, context);
			}
		}
		return inserted;
	}
	
	
	
	
	/**
	 * Looks up the activities row whose server_id equals mAssignmentServerId. Returns false when
	 * no row comes back.
	 */
	public boolean checkAssignmentResubmitFlag() {
		ArrayList<ArrayList<String>> assignmentDtoQuery = ApplicationUtil.getInstance().uploadListFromDB("activities", null, " server_id=" + sqlValue(mAssignmentServerId), context);
		if(assignmentDtoQuery != null && assignmentDtoQuery.size() > 0 && assignmentDtoQuery.size() > 0) {
			// Reads column index 11 of the first row. Any text other than "0" gives true, and a
			// null there throws NullPointerException.
			if(!assignmentDtoQuery.get(0).get(11).equals("0")) {
				return true;
			}else {
				return false;
			}
		}
		else{
			return false;
		}
	}
	
	/**
	 * Returns a fresh bean whose setters are not called when no row matches. Otherwise it fills
	 * the bean from the first joined row.
	 */
	public LargeStringBean getAssigFromLocalId(String serverId) throws Exception { 
		LargeStringBean assignmentDto = new LargeStringBean();
		// Joins activities with activities_config on server_id = assignment_server_id, which is
		// the key addAssignmentToDB and updateAssignmentToDB write. A row is returned only if both
		// tables have the assignment.
		String query = "SELECT a.name, a.description, a.available_from, a.available_till,a.cutoffdate,a.grade_max_point , a.maxattempts  ,ac.word_limit, ac.max_file_submissions  , ac.is_online_type , ac.is_file_type , a.feedback_type FROM activities a join activities_config ac on (a.server_id\t = ac.assignment_server_id) where a.server_id = " + sqlValue(serverId) + " ";
		ArrayList<ArrayList<String>>  assignmentDtoQuery = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		if(assignmentDtoQuery != null && assignmentDtoQuery.size() > 0) {
			assignmentDto.setName(assignmentDtoQuery.get(0).get(0));
			assignmentDto.setDescription(assignmentDtoQuery.get(0).get(1));
			assignmentDto.setAvailableFrom(assignmentDtoQuery.get(0).get(2));
			assignmentDto.setAvailableTill(assignmentDtoQuery.get(0).get(3));
			assignmentDto.setCutoffDate(assignmentDtoQuery.get(0).get(4));
			assignmentDto.setGradeMaxPoint(assignmentDtoQuery.get(0).get(5));
			assignmentDto.setMaxAttempts(assignmentDtoQuery.get(0).get(6));
			assignmentDto.setWordLimit(assignmentDtoQuery.get(0).get(7));
			assignmentDto.setMaxFileSubmissions(assignmentDtoQuery.get(0).get(8));
			// Rebuilds the submission type from the two flags. Both "true" gives
			// "online_text|||file_submission", only the online flag gives "online_text", only the
			// file flag gives "file_submission", and neither gives "". This is the format the
			// write methods parse with contains.
			assignmentDto.setSubmissionType(((assignmentDtoQuery.get(0).get(9).equals("true") && assignmentDtoQuery.get(0).get(10).equals("true")) ? "online_text|||file_submission" : ((assignmentDtoQuery.get(0).get(9).equals("true")) ? "online_text" : ((assignmentDtoQuery.get(0).get(10).equals("true")) ? "file_submission" : ""))));
            assignmentDto.setFeedbackType(assignmentDtoQuery.get(0).get(11));
		}
		return assignmentDto;
	}
	
	/**
	 * Lists visible activities of mTopicId. The current user's activities_users row must match on
	 * both server_id and cmid. Rows are ordered by a.sequence, and their columns start with name,
	 * available_till, description and server_id.
	 */
	public ArrayList<ArrayList<String>> getAssignmentList() throws Exception {
		String query = "SELECT distinct a.name,a.available_till, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.available_from, a.resubmitflag, au.is_submit , a.topic_name,au.submitstatus  FROM activities a JOIN activities_users au ON (a.server_id = au.server_id AND a.cmid = au.cmid AND au.user_id = " + sqlValue(ApplicationUtil.userId) + ")  where a.visible !=0 and a.topic_server_id=" + sqlValue(mTopicId) + " order by a.sequence" ;
		return ApplicationUtil.getInstance().selectListFromQuery(query, context);
	}
	
	/**
	 * Returns the topic_server_id of a visible assignment that the current user is linked to and
	 * whose topic exists. The list is empty when any join finds nothing. The initial empty list is
	 * replaced by the query result.
	 */
	public ArrayList<ArrayList<String>> getAssignmentListById(String assignmentId) throws Exception {
		ArrayList<ArrayList<String>> topicList = new ArrayList<ArrayList<String>>();
		String query = "SELECT a.topic_server_id  FROM activities a join topic t on t.topic_server_id=a.topic_server_id join activities_users as au on (a.server_id = au.server_id) where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + " AND a.server_id =" + sqlValue(assignmentId);
		topicList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		return topicList;
	}

	/**
	 * Lists assignments across the topics of the course named mCourseName, ordered by topic and
	 * then sequence. Here available_till comes before available_from, the reverse of the sectioned
	 * lists below.
	 */
	public ArrayList<ArrayList<String>> getCourseAssignmentList() throws Exception {
		String query = "SELECT distinct a.name,t.topic_name, a.available_till, a.available_from, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus  FROM activities a JOIN activities_users au ON (a.server_id = au.server_id)  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + " and c.full_name=" + sqlValue(mCourseName) + " order by t.topic_server_id,a.sequence" ;
		return ApplicationUtil.getInstance().selectListFromQuery(query, context);
	}
	
	// Builds the course assignment list as "open", "upcoming" and "closed" sections, each starting with a header row
	public ArrayList<ArrayList<String>> getCourseAssignmentListNew(long now, String filter) throws Exception {
		ArrayList<ArrayList<String>> sectionList = new ArrayList<ArrayList<String>>();
		ArrayList<String> openHeader = new ArrayList<String>();
		openHeader.add("Header");
		openHeader.add("open");
		sectionList.add(openHeader);
		ArrayList<ArrayList<String>> assignmentList;
		// A filter of "All" in any case drops the course-name condition, so the user's assignments
		// from every course are listed. Any other value limits rows to c.full_name = mCourseName.
		if (filter.equalsIgnoreCase("All")) {
			// Open means available_from <= now <= available_till, inclusive at both ends. For
			// example, with now 1000: from 900 and till 1100 is open, from 1200 is upcoming, and
			// till 950 is closed.
			String query = "SELECT distinct a.name,t.topic_name, a.available_from, a.available_till, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus ,loc.module_name, loc.is_access, loc.lock_message FROM activities a JOIN activities_users au ON (a.server_id = au.server_id) left join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = 'assignment')   join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + "  AND a.available_from<='" + now + "'  AND a.available_till>='" + now + "' order by t.topic_server_id,a.sequence";
			assignmentList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
			// The open header goes at index 0 of the query result. That same list then receives
			// every later section and is what the method returns. This relies on
			// selectListFromQuery returning a list rather than null.
			assignmentList.add(0, openHeader);
		} else {
			String query = "SELECT distinct a.name,t.topic_name, a.available_from, a.available_till, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message  FROM activities a JOIN activities_users au ON (a.server_id = au.server_id) left  join lock_module loc on(a.server_id =loc.lock_server_id  and loc.module_name = 'assignment')  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + " and c.full_name=" + sqlValue(mCourseName) + "  AND a.available_from<='" + now + "'  AND a.available_till>='" + now + "' order by t.topic_server_id,a.sequence";
			assignmentList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
			assignmentList.add(0, openHeader);
		}
		ArrayList<ArrayList<String>> upcomingList = new ArrayList<ArrayList<String>>();
		ArrayList<String> upcomingHeader = new ArrayList<String>();
		upcomingHeader.add("Header");
		upcomingHeader.add("upcoming");
		if (filter.equalsIgnoreCase("All")) {
			// Upcoming means available_from is strictly after now, whatever available_till is.
			String query = "SELECT distinct a.name,t.topic_name, a.available_from, a.available_till, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message  FROM activities a join activities_users au ON(au.server_id = a.server_id) left  join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = 'assignment')  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + " AND a.available_from > '" + now + "' order by t.topic_server_id,a.sequence";
			upcomingList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
			upcomingList.add(0, upcomingHeader);
			// The upcoming header and its rows are appended after the open rows, so a section with
			// no rows still shows its header.
			assignmentList.addAll(upcomingList);
		} else {
			String query = "SELECT distinct a.name,t.topic_name, a.available_from, a.available_till, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message  FROM activities a  join activities_users au ON(au.server_id = a.server_id) left  join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = 'assignment' )  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + " and c.full_name=" + sqlValue(mCourseName) + "  AND a.available_from > '" + now + "' order by t.topic_server_id,a.sequence";
			upcomingList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
			upcomingList.add(0, upcomingHeader);
			assignmentList.addAll(upcomingList);
		}
		ArrayList<ArrayList<String>> closedList = new ArrayList<ArrayList<String>>();
		ArrayList<String> closedHeader = new ArrayList<String>();
		closedHeader.add("Header");
		closedHeader.add("closed");
		if (filter.equalsIgnoreCase("All")) {
			// Closed means available_till is strictly before now, and the order matches the "All"
			// branch of each earlier section.
			String query = "SELECT distinct a.name,t.topic_name, a.available_from, a.available_till, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message  FROM activities a  join activities_users au ON(au.server_id = a.server_id) left  join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = 'assignment' )  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + " AND  a.available_till < '" + now + "' order by t.topic_server_id,a.sequence";
			closedList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
			closedList.add(0, closedHeader);
			assignmentList.addAll(closedList);
		} else {
			String query = "SELECT distinct a.name,t.topic_name, a.available_from, a.available_till, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message  FROM activities a JOIN activities_users au ON (a.server_id = au.server_id) left  join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = 'assignment' )  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + " and c.full_name=" + sqlValue(mCourseName) + "  AND  a.available_till < '" + now + "' order by t.topic_server_id,a.sequence";
			closedList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
			closedList.add(0, closedHeader);
			assignmentList.addAll(closedList);
		}
		// Result order: open header, open rows, upcoming header, upcoming rows, closed header,
		// closed rows. Data rows carry 15 columns, and the last three come from the left join with
		// lock_module, so they are SQL NULL when the assignment has no lock row.
		return assignmentList;
	}
	
	// Same sections as getCourseAssignmentListNew, limited to the current topic
	public ArrayList<ArrayList<String>> getCourseAssignmentListNewTopic(long now, String filter) throws Exception {
		ArrayList<ArrayList<String>> sectionList = new ArrayList<ArrayList<String>>();
		ArrayList<String> openHeader = new ArrayList<String>();
		openHeader.add("Header");
		openHeader.add("open");
		sectionList.add(openHeader);
		// Has the same open bounds as getCourseAssignmentListNew. Every query also requires
		// a.topic_server_id = mTopicId and c.full_name = mCourseName, so both fields must be set.
		String openQuery = "SELECT distinct a.name,t.topic_name, a.available_from, a.available_till, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag,au.is_submit, au.submitstatus ,loc.module_name, loc.is_access, loc.lock_message  FROM activities a join activities_users  au on (au. server_id = a.server_id)  left  join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = 'assignment') join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + " and c.full_name=" + sqlValue(mCourseName) + "  AND a.available_from<='" + now + "'  AND a.available_till>='" + now + "' AND a.topic_server_id =" + sqlValue(mTopicId) + " order by t.topic_server_id,a.sequence";
		ArrayList<ArrayList<String>> assignmentList = ApplicationUtil.getInstance().selectListFromQuery(openQuery, context);
		// As in the course-wide version, this header-topped query result is the list that the
		// later sections are appended to and that is returned.
		assignmentList.add(0, openHeader);
		ArrayList<ArrayList<String>> upcomingList = new ArrayList<ArrayList<String>>();
		ArrayList<String> upcomingHeader = new ArrayList<String>();
		upcomingHeader.add("Header");
		upcomingHeader.add("upcoming");
		// Upcoming means available_from is strictly after now, in the same course and topic.
		String upcomingQuery = "SELECT distinct a.name,t.topic_name, a.available_from, a.available_till, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag,  au.is_submit, au.submitstatus ,loc.module_name, loc.is_access, loc.lock_message FROM activities a  join activities_users  au on (au. server_id = a.server_id) left join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = 'assignment' )  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + " and c.full_name=" + sqlValue(mCourseName) + "  AND a.available_from > '" + now + "' AND a.topic_server_id =" + sqlValue(mTopicId) + " order by t.topic_server_id,a.sequence";
		upcomingList = ApplicationUtil.getInstance().selectListFromQuery(upcomingQuery, context);
		upcomingList.add(0, upcomingHeader);
		assignmentList.addAll(upcomingList);
		ArrayList<ArrayList<String>> closedList = new ArrayList<ArrayList<String>>();
		ArrayList<String> closedHeader = new ArrayList<String>();
		closedHeader.add("Header");
		closedHeader.add("closed");
		// Closed means available_till is strictly before now. Its header and rows go last.
		String closedQuery = "SELECT distinct a.name,t.topic_name, a.available_from, a.available_till, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag,  au.is_submit, au.submitstatus ,loc.module_name, loc.is_access, loc.lock_message  FROM activities a  join activities_users  au on (au. server_id = a.server_id) left  join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = 'assignment') join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + " and c.full_name=" + sqlValue(mCourseName) + "  AND  a.available_till < '" + now + "' AND a.topic_server_id =" + sqlValue(mTopicId) + " order by t.topic_server_id,a.sequence";
		closedList = ApplicationUtil.getInstance().selectListFromQuery(closedQuery, context);
		closedList.add(0, closedHeader);
		assignmentList.addAll(closedList);
		return assignmentList;
	}
	
	public ArrayList<ArrayList<String>> getNotificationAssignmentList() throws Exception {
		// Open now, but with an exclusive end: available_till must be strictly after now, unlike
		// the inclusive bound in the sectioned lists. Kept rows either allow resubmission
		// (resubmitflag '1') or are unsubmitted with resubmitflag '0'. The result spans all
		// courses, with columns name, course full name, from, till and server id.
		long now = ApplicationUtil.getCurrentUnixTime();
		String query = "SELECT distinct a.name, c.full_name, a.available_from, a.available_till, a.server_id FROM activities a JOIN activities_users au ON (a.server_id = au.server_id)  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + "  AND ( a.available_from<='"+ now +"' AND a.available_till>'"+now+"') AND (a.resubmitflag ='1' OR (au.is_submit = '0' AND a.resubmitflag ='0' ))order by t.topic_server_id,a.sequence" ;
		return ApplicationUtil.getInstance().selectListFromQuery(query, context);
	}
	
	public ArrayList<ArrayList<String>> getRecentCourseAssignmentList() throws Exception {
		long currentTime = ApplicationUtil.getCurrentUnixTime();
		// 3 * 24 * 60 * 60 = 259200 seconds.
		long week = 3 * 24 * 60 * 60;
		long OneWeekTime = currentTime + week;
		// Keeps assignments of mCourseName due between now and now + 259200, both inclusive, using
		// the same resubmit-or-unsubmitted condition as getNotificationAssignmentList. For
		// example, with now 1,000,000, till values from 1,000,000 through 1,259,200 qualify.
		String query = "SELECT distinct a.name,t.topic_name, a.available_till, a.available_from, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus  FROM activities a JOIN activities_users au ON (a.server_id = au.server_id)  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id  where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + " and c.full_name=" + sqlValue(mCourseName) + " AND  (a.available_till >=  '"+currentTime +"' AND a.available_till<='"+ OneWeekTime +"') AND (a.resubmitflag ='1' OR (au.is_submit = '0' AND a.resubmitflag ='0' ))order by t.topic_server_id,a.sequence" ;
		return ApplicationUtil.getInstance().selectListFromQuery(query, context);
	}
	
	// Open and upcoming assignments due within the next three days; the closed section only holds its header
	public ArrayList<ArrayList<String>> getRecentCourseAssignmentListNew(long now, String filter) throws Exception {
		// Both window bounds come from getCurrentUnixTime rather than from the now argument. The
		// window end is 259200 seconds (3 * 24 * 3600) after that.
		long currentTime = ApplicationUtil.getCurrentUnixTime();
		// For example, a current time of 1,000,000 gives endTime 1,259,200.
		long endTime = 259200L + currentTime;
		ArrayList<ArrayList<ArrayList<String>>> sectionList = new ArrayList<ArrayList<ArrayList<String>>>();
		ArrayList<ArrayList<String>> headerList = new ArrayList<ArrayList<String>>();
		ArrayList<String> openHeader = new ArrayList<String>();
		openHeader.add("Header");
		openHeader.add("open");
		headerList.add(openHeader);
		ArrayList<ArrayList<String>> assignmentList;
		// Open here means available_from <= currentTime and due inside the window. The unsubmitted
		// branch also needs au.submitstatus '0', and course_user rows with role 'studentview' are
		// excluded. "All" drops the course-name condition, as in getCourseAssignmentListNew.
		if (filter.equalsIgnoreCase("All")) {
			String query = "SELECT distinct a.name,t.topic_name, a.available_from, a.available_till, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message  FROM activities a JOIN activities_users au ON (a.server_id = au.server_id) left  join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = 'assignment' ) join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id JOIN course_user cu ON (c.course_server_id = cu.course_server_id and cu.user_id = au.user_id)  where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + " AND  ((a.available_till >=  '" + currentTime + "' AND a.available_till<='" + endTime + "') AND (a.available_from <=  '" + currentTime + "')) AND (a.resubmitflag ='1' OR (au.is_submit = '0' AND a.resubmitflag ='0' AND au.submitstatus ='0' )) AND cu.user_role !='studentview' order by t.topic_server_id,a.sequence";
			assignmentList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
			// This header-topped result is the returned list. The upcoming section and a lone
			// closed header are appended to it.
			assignmentList.add(0, openHeader);
			sectionList.add(assignmentList);
		} else {
			String query = "SELECT distinct a.name,t.topic_name, a.available_from, a.available_till, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message  FROM activities a JOIN activities_users au ON (a.server_id = au.server_id) left join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = 'assignment' )  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id JOIN course_user cu ON (c.course_server_id = cu.course_server_id and cu.user_id = au.user_id)  where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + " and c.full_name=" + sqlValue(mCourseName) + " AND  ((a.available_till >=  '" + currentTime + "' AND a.available_till<='" + endTime + "') AND (a.available_from <=  '" + currentTime + "')) AND (a.resubmitflag ='1' OR (au.is_submit = '0' AND a.resubmitflag ='0'  AND au.submitstatus ='0' )) AND cu.user_role !='studentview' order by t.topic_server_id,a.sequence";
			assignmentList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
			assignmentList.add(0, openHeader);
			sectionList.add(assignmentList);
		}
		ArrayList<ArrayList<String>> upcomingList = new ArrayList<ArrayList<String>>();
		ArrayList<String> upcomingHeader = new ArrayList<String>();
		upcomingHeader.add("Header");
		upcomingHeader.add("upcoming");
		if (filter.equalsIgnoreCase("All")) {
			// Upcoming here means not yet available (available_from after currentTime) but already
			// due within the same window, so an assignment that opens and closes inside the next
			// three days lands here.
			String query = "SELECT distinct a.name,t.topic_name, a.available_from, a.available_till, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message  FROM activities a JOIN activities_users au ON (a.server_id = au.server_id) left  join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = 'assignment' ) join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id JOIN course_user cu ON (c.course_server_id = cu.course_server_id and cu.user_id = au.user_id)  where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + " AND  ((a.available_till >=  '" + currentTime + "' AND a.available_till<='" + endTime + "') AND (a.available_from >  '" + currentTime + "')) AND (a.resubmitflag ='1' OR (au.is_submit = '0' AND a.resubmitflag ='0' AND au.submitstatus ='0' )) AND cu.user_role !='studentview' order by t.topic_server_id,a.sequence";
			upcomingList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
			upcomingList.add(0, upcomingHeader);
			assignmentList.addAll(upcomingList);
		} else {
			String query = "SELECT distinct a.name,t.topic_name, a.available_from, a.available_till, a.description, a.server_id, a.topic_server_id, a.mod_name, a.type, a.resubmitflag, au.is_submit, au.submitstatus,loc.module_name, loc.is_access, loc.lock_message  FROM activities a JOIN activities_users au ON (a.server_id = au.server_id) left join lock_module loc on(a.server_id =loc.lock_server_id and loc.module_name = 'assignment' )  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id JOIN course_user cu ON (c.course_server_id = cu.course_server_id and cu.user_id = au.user_id)  where a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + " and c.full_name=" + sqlValue(mCourseName) + " AND  ((a.available_till >=  '" + currentTime + "' AND a.available_till<='" + endTime + "') AND (a.available_from >  '" + currentTime + "')) AND (a.resubmitflag ='1' OR (au.is_submit = '0' AND a.resubmitflag ='0'  AND au.submitstatus ='0' )) AND cu.user_role !='studentview' order by t.topic_server_id,a.sequence";
			upcomingList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
			upcomingList.add(0, upcomingHeader);
			assignmentList.addAll(upcomingList);
		}
		ArrayList<ArrayList<String>> closedList = new ArrayList<ArrayList<String>>();
		ArrayList<String> closedHeader = new ArrayList<String>();
		closedHeader.add("Header");
		closedHeader.add("closed");
		// Header only: no closed query runs, so the closed section is just this row at the end of
		// the returned list.
		closedList.add(0, closedHeader);
		sectionList.add(closedList);
		assignmentList.addAll(closedList);
		return assignmentList;
	}
	
	/**
	 * Counts distinct assignments across the user's courses due in the next 259200 seconds.
	 * Courses where the role is 'studentview' are skipped, as is any assignment with an
	 * assignment_submit row whose submit_id is not NULL. Returns 0 when no row comes back.
	 */
	public int getRecentCourseAssignmentCount() throws Exception {
		ArrayList<ArrayList<String>> result = null;
		long currentTime = ApplicationUtil.getCurrentUnixTime();
		long week = 3 * 24 * 60 * 60;
		long OneWeekTime = currentTime + week;
		// The NOT IN subquery checks assignment_submit by server_id only, so a submit row from any
		// user removes the assignment from the count.
		String query = "SELECT count(DISTINCT a.server_id)  FROM activities a JOIN activities_users au ON (a.server_id = au.server_id)  join topic t on t.topic_server_id=a.topic_server_id join course c on c.course_server_id=t.course_server_id " +
				"join course_user cu on   (cu.course_server_id = t.course_server_id and cu.user_id = au.user_id)   where cu.user_role !='studentview' and a.visible !=0 and au.user_id =" + sqlValue(ApplicationUtil.userId) + " AND (a.available_till >= '"+currentTime +"' AND a.available_till<= '"+ OneWeekTime +"')  AND a.server_id NOT IN (select server_id from " +
				"assignment_submit where submit_id IS NOT NULL)" ;
		result = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		// count() returns one numeric cell, which Integer.parseInt turns into the result. A
		// non-numeric cell would throw NumberFormatException.
		if(result != null && result.size() > 0){
			return Integer.parseInt(result.get(0).get(0));
		}
		return 0;
	}
	
	/**
	 * Detail rows for one assignment in mTopicId whose mod_name equals querstionMod, for example
	 * "assign". activities_users must match on server id, mod_name, cmid and the current user, and
	 * activities_config must have a row with the same mod_name, or nothing is returned. Lock,
	 * submission and file data are left-joined.
	 */
	public ArrayList<ArrayList<String>> getAssignmentDetail(String assignmentId, String querstionMod) throws Exception {
		
		String query = "SELECT distinct a.description,t.topic_name,a.name,a.mod_name, a.type,a.available_from,a.available_till,a.resubmitflag ,au.is_submit, au.submitstatus, a.cmid,a.preventlate, a.server_id , loc.module_name, loc.is_access, loc.lock_message,ac.word_limit,ac.max_file_submissions,ac.max_submission_size_bytes,asu.text,asu.file_name , a.display_description , uni.uni_submission_type,a.fileurl,a.filename,a.file_id,a.contentsize,a.status" +
				" FROM activities a JOIN activities_users au ON (a.server_id = au.server_id and a.mod_name = au.mod_name AND a.cmid = au.cmid AND au.user_id = " + sqlValue(ApplicationUtil.userId) + ") left join lock_module loc on(a.server_id =loc.lock_server_id  and a.mod_name = loc.module_name) JOIN topic t ON (t.topic_server_id = a.topic_server_id)  JOIN activities_config ac ON (a.server_id = ac.assignment_server_id and ac.mod_name = a.mod_name) " +
				"left JOIN assignment_submit asu ON (a.server_id = asu.server_id and a.mod_name = asu.mod_name ) left JOIN user_unversity_detail  uni where a.topic_server_id=" + sqlValue(mTopicId) + " and a.server_id = " + sqlValue(assignmentId) + " and a.mod_name = " + sqlValue(querstionMod) ;
		return ApplicationUtil.getInstance().selectListFromQuery(query, context);
	}

	/**
	 * The parameter mAssignmentServerId shadows the field and filters quiz_serverid, while
	 * assignMentServerId filters course_id. Each matching local_url becomes the zone of one
	 * UserProfile2.
	 */
	public ArrayList<UserProfile2> getAssignmentImageLocalPath(String topicServerId, String assignMentServerId, String mAssignmentServerId, String mImageType) {
		ArrayList<UserProfile2> imageList = new ArrayList<UserProfile2>();
// talbevelPrintLog is set only by the (Context, AppLogger) constructor. On an instance built any
// other way, this line throws NullPointerException.
talbevelPrintLog.logValue("assignment question image fetch called", "");
		// All four filters must match for a row to be returned, and image_type keeps question
		// images apart from other sync_image rows.
		ArrayList<ArrayList<String>> questionImages = ApplicationUtil.getInstance().uploadListFromDB("sync_image", new String[] { "local_url" }, "topic_id = " + sqlValue(topicServerId) + " and course_id = " + sqlValue(assignMentServerId) + " and quiz_serverid = " + sqlValue(mAssignmentServerId) + " and image_type = " + sqlValue(mImageType), context);
		if (questionImages != null && questionImages.size() > 0) {
			for (int i = 0; i < questionImages.size(); i++) {
				UserProfile2 profile = new UserProfile2();
				// Returns an empty list when nothing matches.
				profile.setZone(questionImages.get(i).get(0));
				imageList.add(profile);
			}
		}
		return imageList;
	}

	public ArrayList<String> getTopicAssignmentImagePath(String topicId, Context context) {
		ArrayList<String> imagePaths = new ArrayList<String>();
		// Uses the context parameter, which shadows the field, so this method works on an instance
		// built without one. Returns every local_url stored for the topic.
		ArrayList<ArrayList<String>> images = ApplicationUtil.getInstance().uploadListFromDB("sync_image", new String[] { "local_url" }, "topic_id=" + sqlValue(topicId), context);
		if (images != null && !images.isEmpty()) {
			for (int i = 0; i < images.size(); i++) {
				imagePaths.add(images.get(i).get(0));
			}
		}
		return imagePaths;
	}

	/**
	 * Returns a row only when the current user has a topic_user row for the topic. A topic with no
	 * 'topic' row in lock_module still yields one row, with NULL lock columns, because of the left
	 * join.
	 */
	public ArrayList<ArrayList<String>> getTopicLockDetail(String topicServerId) throws Exception {
		String query = "SELECT distinct loc.module_name, loc.is_access, loc.lock_message  FROM topic topic JOIN topic_user tu ON (tu.topic_server_id = topic.topic_server_id AND tu.user_id = " + sqlValue(ApplicationUtil.userId) + "  ) left JOIN lock_module loc ON (loc.lock_server_id = tu.topic_server_id and loc.module_name = 'topic')  where topic.topic_server_id =" + sqlValue(topicServerId);
		return ApplicationUtil.getInstance().selectListFromQuery(query, context);
	}

	/**
	 * The parameters mCourseName and mTopicId shadow the fields. mCourseName is compared with
	 * c.course_server_id. Returns null when no row matches, and also needs talbevelPrintLog to be
	 * set.
	 */
	public UserProfile2 getAssignmentDetailDTO(String assignmentId,String querstionMod,String mCourseName,String mTopicId) {
		// Maps the first row by position: server_id to createdAt, name to id, mod_name to
		// phoneNumber, from and till to start and end time, description to email, and the two type
		// flags to enabled and visible. It also maps topic_name to avatar, topic_server_id to
		// updatedAt, full_name to description, course_server_id to score, and cutoffdate to
		// birthDate.
		UserProfile2 profile = null;
		String query = "Select a.server_id,a.name ,a.mod_name, a.available_from,a.available_till,a.description,ac.is_online_type,ac.is_file_type,t.topic_name,t.topic_server_id,c.full_name,c.course_server_id ,a.cutoffdate " +
				" from activities a  join activities_config ac on(ac.assignment_server_id=a.server_id) join topic t on(a.topic_server_id = t.topic_server_id and t.course_server_id=c.course_server_id) join course c on(t.course_server_id=c.course_server_id) " +
				"where c.course_server_id= " + sqlValue(mCourseName) + " and a.server_id = " + sqlValue(assignmentId) + " and t.topic_server_id= " + sqlValue(mTopicId) + " and a.mod_name =" + sqlValue(querstionMod);
talbevelPrintLog.logValue("TalbevelAssignmentDetailGradeList entity fetch data query",query);
		ArrayList<ArrayList<String>> assignmentDetailList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		if (assignmentDetailList != null && assignmentDetailList.size() > 0) {
talbevelPrintLog.logValue("TalbevelAssignmentDetailGradeList entity fetch data value",""+assignmentDetailList);
			profile = new UserProfile2();
			// Only the server id column is null-checked before parsing; a null there leaves
			// createdAt unset.
			if(assignmentDetailList.get(0).get(0)!=null) {
				profile.setCreatedAt(Long.parseLong(assignmentDetailList.get(0).get(0)));
			}
			profile.setId(assignmentDetailList.get(0).get(1));
			profile.setPhoneNumber(assignmentDetailList.get(0).get(2));
			// Long.parseLong throws NumberFormatException on null or non-numeric text. So
			// available_from, available_till, the topic and course ids, and cutoffdate must all
			// hold numeric text, or the method throws instead of returning.
			profile.setStartTime(Long.parseLong(assignmentDetailList.get(0).get(3)));
			profile.setEndTime(Long.parseLong(assignmentDetailList.get(0).get(4)));
			profile.setEmail(assignmentDetailList.get(0).get(5));
			
			// Only "true" or "false", in any case, sets the flag, and any other text leaves the
			// bean's default. A null in this column throws NullPointerException.
			if(assignmentDetailList.get(0).get(6).equalsIgnoreCase("false")) {
				profile.setEnabled(false);
			} else if(assignmentDetailList.get(0).get(6).equalsIgnoreCase("true")) {
				profile.setEnabled(true);
			}
			
			
			if(assignmentDetailList.get(0).get(7).equalsIgnoreCase("false")) {
				profile.setVisible(false);
			} else if(assignmentDetailList.get(0).get(7).equalsIgnoreCase("true")) {
				profile.setVisible(true);
			}
			profile.setAvatar(assignmentDetailList.get(0).get(8));
			// The topic server id is stored into the updatedAt field and the course server id into
			// score, so readers of this bean must use those getters.
			profile.setUpdatedAt(Long.parseLong(assignmentDetailList.get(0).get(9)));
			profile.setDescription(assignmentDetailList.get(0).get(10));
			profile.setScore(Long.parseLong(assignmentDetailList.get(0).get(11)));
			profile.setBirthDate(Long.parseLong(assignmentDetailList.get(0).get(12)));
			
		}
talbevelPrintLog.logValue("TalbevelAssignmentDetailGradeList entity fetch data value final dto",""+profile);
		return profile;
	}
	
	// Splits the grade rows of an assignment into graded and "Not graded" entries
	public AssignmentGradeDetail getAssignmentGradeDetail(String assignmentId) throws Exception {
		// Returned even when no grade rows exist. In that case neither list is set and the bean
		// keeps whatever its constructor gives.
		AssignmentGradeDetail gradeDetail = new AssignmentGradeDetail();
		String query = "SELECT distinct ag.timecreated,ag.grade,ag.submit_user_id,p.first_name,p.last_name,ag.gradingstatus,ag.submissionstatus ,ag.mod_name FROM assignment_grade_detail ag  join participant p on (p.participant_server_id =ag.submit_user_id)where  ag.assignment_server_id = " + sqlValue(assignmentId);
		ArrayList<ArrayList<String>> gradeRows = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		if (gradeRows != null && !gradeRows.isEmpty()) {
			ArrayList<AssignmentGradeItem> gradedList = new ArrayList<AssignmentGradeItem>();
			ArrayList<AssignmentGradeItem> notGradedList = new ArrayList<AssignmentGradeItem>();
			for (int i = 0; i < gradeRows.size(); i++) {
				ArrayList<String> gradeRow = gradeRows.get(i);
				// Rows with a null gradingstatus (column 5) are dropped and go into neither list.
				if (gradeRow.get(5) != null) {
					// One extra lookup per kept row finds that student's submit_id in
					// assignment_submit, matched by assignment server id and submit_user_id.
					String submitId = ApplicationUtil.getInstance().getColumnFormTable(context, "assignment_submit", new String[] { "submit_id" }, "server_id = " + sqlValue(assignmentId) + " and submit_user_id=" + sqlValue(gradeRow.get(2)));
					AssignmentGradeItem gradeItem = new AssignmentGradeItem();
					gradeItem.setTimeCreated(gradeRow.get(0));
					gradeItem.setGrade(gradeRow.get(1));
					gradeItem.setSubmitUserId(gradeRow.get(2));
					gradeItem.setFirstName(gradeRow.get(3));
					gradeItem.setLastName(gradeRow.get(4));
					gradeItem.setGradingStatus(gradeRow.get(5));
					gradeItem.setSubmitId(submitId);
					gradeItem.setSubmissionStatus(gradeRow.get(6));
					gradeItem.setModName(gradeRow.get(7));
					// "Not graded", in any case, goes to notGradedList. Every other non-null
					// status, such as the "Graded" written by submitAssignmentGrade, goes to
					// gradedList.
					if (gradeRow.get(5).equalsIgnoreCase("Not graded")) {
						notGradedList.add(gradeItem);
					} else {
						gradedList.add(gradeItem);
					}
				}
			}
			// Both lists are set together after the loop, so one can be empty while the other
			// holds every row.
			gradeDetail.setGradedList(gradedList);
			gradeDetail.setNotGradedList(notGradedList);
		}
		return gradeDetail;
	}
	
	/**
	 * Counts the user's assignments in mTopicId with visible '1' and returns the count as text.
	 * For example, three rows give "3", and no rows give "0".
	 */
	public String getAssignmentCount() throws Exception {
		String assignmentCount = "0";
		String query = "";
		// When APP_NAME is "teacher", activities_users is joined without cmid and rows marked
		// edit_or_delete 'D' are left out. Other builds require cmid to match instead.
		if((ApplicationConstant.APP_NAME).equalsIgnoreCase("teacher")) {
			query = "SELECT a.available_from , a.available_till, au.is_submit, a.resubmitflag, au.submitstatus FROM activities a "
					+ " JOIN activities_users au  ON (a.server_id = au.server_id  AND au.user_id =" + sqlValue(ApplicationUtil.userId) + ")  where  a.visible ='1' and a.edit_or_delete!= 'D' and a.topic_server_id=" + sqlValue(mTopicId) ;
		} else {
			query = "SELECT a.available_from , a.available_till, au.is_submit, a.resubmitflag, au.submitstatus FROM activities a "
					+ " JOIN activities_users au  ON (a.server_id = au.server_id AND a.cmid = au.cmid AND au.user_id =" + sqlValue(ApplicationUtil.userId) + ")  where  a.visible ='1' and a.topic_server_id=" + sqlValue(mTopicId) ;
		}

		ArrayList<ArrayList<String>> assignmentList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		if (assignmentList != null && !assignmentList.isEmpty()) {
			// The count is the number of rows returned, so each activities_users match counts
			// once.
			assignmentCount = assignmentList.size() + "";
		}
		return assignmentCount;
	}

	/**
	 * Returns the first row as [visible, available_till] for the server id, or null when no row
	 * matches.
	 */
	public ArrayList<String> getAssignmentHidden(String assignmentId) {
		ArrayList<String> assignmentStatus = null;
		String query = "Select visible,available_till  from activities where server_id=" + sqlValue(assignmentId);
		ArrayList<ArrayList<String>> assignmentList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		// size() is called directly, so this relies on selectListFromQuery returning a list rather
		// than null.
		if (assignmentList.size() > 0) {
			assignmentStatus = assignmentList.get(0);
		}
		return assignmentStatus;
	}

	public ArrayList<ArrayList<String>> getAssignmentStudentView() throws Exception {
		// Returns the current user's distinct course_user roles in the course that owns mTopicId.
		// Other queries in this class compare the role with 'studentview'.
		String query = "SELECT distinct cu.user_role from topic  t join course_user cu " +
				" on ( cu.course_server_id =t.course_server_id ) where t.topic_server_id=" + sqlValue(mTopicId) + " " +
				"and cu.user_id = " + sqlValue(ApplicationUtil.userId);		
		return ApplicationUtil.getInstance().selectListFromQuery(query, context);
	}
	
	/**
	 * Updates the activities and activities_config rows keyed by the bean's server id, using the
	 * same column rules as addAssignmentToDB. Columns not put here, such as course or block ids,
	 * are left as they are.
	 */
	public boolean updateAssignmentToDB(LargeStringBean assignmentDto) throws Exception {
		
		ContentValues values = new ContentValues();
		ContentValues activitiesconfig = new ContentValues();
		values.put("name", assignmentDto.getName());
		// Decoded the same way as on insert, so a '+' becomes a space and a null or malformed
		// description throws before either update.
		values.put("description", URLDecoder.decode(assignmentDto.getDescription(), "UTF-8"));
		values.put("available_from", assignmentDto.getAvailableFrom());
		values.put("available_till", assignmentDto.getAvailableTill());
		values.put("cutoffdate", assignmentDto.getCutoffDate());
		values.put("maxattempts", assignmentDto.getMaxAttempts());
		values.put("grade_max_point", assignmentDto.getGradeMaxPoint());
		values.put("feedback_type", assignmentDto.getFeedbackType());
        values.put("update_string", assignmentDto.getUpdateString());
        values.put("edit_or_delete", "E");
        
        activitiesconfig.put("word_limit", assignmentDto.getWordLimit());
        // Parses the submission type by substring, the same way addAssignmentToDB does.
        activitiesconfig.put("is_online_type", (assignmentDto.getSubmissionType().contains("online_text") ? "true" : "false"));
        activitiesconfig.put("is_file_type", (assignmentDto.getSubmissionType().contains("file_submission") ? "true" : "false"));
        activitiesconfig.put("is_word_limit_enabled", "true");
        activitiesconfig.put("max_file_submissions", assignmentDto.getMaxFileSubmissions());
        activitiesconfig.put("mod_name", "assign");
        // This second put replaces the "true" above, so the stored flag follows the online_text
        // test.
        activitiesconfig.put("is_word_limit_enabled", (assignmentDto.getSubmissionType().contains("online_text") ? "true" : "false"));
		
		// edit_or_delete 'E' is set here. getAssignmentCount's teacher query filters only 'D', so
		// edited assignments stay counted.
		ApplicationUtil.getInstance().updateDataInDB("activities", values, context, " server_id=" + sqlValue(assignmentDto.getServerId()), null);
		ApplicationUtil.getInstance().updateDataInDB("activities_config", activitiesconfig, context, " assignment_server_id=" + sqlValue(assignmentDto.getServerId()), null);
		// Returns true without reading either update result.
		return true;
	}
	
	
	/**
	 * Needs an instance built with the (topicId, quizId, Context) constructor, because the
	 * activities_users update and the sync use the field mAssignmentServerId rather than
	 * assignmentServerId, and mTopicId goes into the payload. Returns true only when the
	 * activities_users update result is not -1.
	 */
	public boolean submitAssignmentGrade(String email, String userId, String data1, String links, String description, String assignmentStatus, String assignmentServerId, String feedbackAssignmentId, int maxMarksForAssignment, String authorId) throws Exception {
		String tableName = "";
		boolean isUniqueStatus = false;
		ArrayList<ArrayList<String>> result = null;
 		tableName = "assignment_submit";
		// An existing assignment_submit row is found by server_id, submit_id and the current user.
		// If one exists it is updated. Otherwise a new row is inserted with the three key columns,
		// the submitter and the four grade columns.
		String query = " server_id=" + sqlValue(assignmentServerId) +" AND "+ "submit_id=" + sqlValue(feedbackAssignmentId) + " AND "+"user_id="
				+ sqlValue(ApplicationUtil.userId);
		ContentValues contentValues = new ContentValues();
			contentValues.put("feeback_files", links);
			contentValues.put("grade_comment", description);
			contentValues.put("grade", assignmentStatus);
			contentValues.put("status", "0");
		// Only the existence of a row is checked here; the server_id column is not used otherwise.
		result = ApplicationUtil.getInstance().uploadListFromDB(tableName, new String[] { "server_id" }, query, context);
		
		if (result != null && !result.isEmpty()) {
		tableName = "assignment_submit";
		query = " server_id=" + sqlValue(assignmentServerId) +" AND "+ "submit_id=" + sqlValue(feedbackAssignmentId) + " AND "+"user_id="
				+ sqlValue(ApplicationUtil.userId);
		contentValues = new ContentValues();
			contentValues.put("feeback_files", links);
			contentValues.put("grade_comment", description);
			contentValues.put("grade", assignmentStatus);
			contentValues.put("status", "0");
		ApplicationUtil.getInstance().updateDataInDB(tableName, contentValues, context, query, null);
		} else {
			tableName = "assignment_submit";
			contentValues = new ContentValues();
				contentValues.put("server_id", assignmentServerId);
				contentValues.put("submit_id", feedbackAssignmentId);
				contentValues.put("user_id", ApplicationUtil.userId);
				contentValues.put("submit_user_id", authorId);
				contentValues.put("feeback_files", links);
				contentValues.put("grade_comment", description);
				contentValues.put("grade", assignmentStatus);
				contentValues.put("status", "0");
			ApplicationUtil.getInstance().saveCourseInDB(tableName, null, contentValues, context);
		}
		// Second write: the grade summary in assignment_grade_detail, keyed by assignment, author
		// (authorId) and grader (the current user).
		ArrayList<ArrayList<String>> resultdata = null;
		String dquery = " assignment_server_id=" + sqlValue(assignmentServerId)
								+ " AND " + "submit_user_id=" + sqlValue(authorId)
								+ " AND " + "userid=" + sqlValue(ApplicationUtil.userId);
		resultdata = ApplicationUtil.getInstance().uploadListFromDB("assignment_grade_detail", new String[] { "grade" }, dquery, context);
		
		contentValues = new ContentValues();
		// Stores the grade as the given grade, a slash and the maximum. For example,
		// assignmentStatus "8" with maxMarksForAssignment 10 stores "8/10", with gradingstatus
		// "Graded".
		contentValues.put("grade", assignmentStatus + "/" + String.valueOf(maxMarksForAssignment));
		contentValues.put("gradingstatus", "Graded");

		// With no matching row, the three key columns are added and a row is inserted. Otherwise
		// the same where clause updates grade and gradingstatus only.
		if (resultdata == null || resultdata.isEmpty()) {
			contentValues.put("assignment_server_id", assignmentServerId);
			contentValues.put("submit_user_id", authorId);
			contentValues.put("userid", ApplicationUtil.userId);
			ApplicationUtil.getInstance().saveCourseInDB("assignment_grade_detail", null, contentValues, context);
		} else {
			ApplicationUtil.getInstance().updateDataInDB("assignment_grade_detail", contentValues, context, dquery, null);
		}
		
		ContentValues value = new ContentValues();
		value.put("is_submit", "1");
		// The activity row is matched by the field mAssignmentServerId, the current user and cmid
		// = data1.
		String whereClause = "server_id=" + sqlValue(mAssignmentServerId)
				+ " AND " + "user_id =" + sqlValue(ApplicationUtil.userId)
				+ " AND " + "cmid" + " = " + sqlValue(data1);
		// The sync below starts only when this update result is not -1. The assignment_submit and
		// assignment_grade_detail writes above happen whatever that result is.
		if (ApplicationUtil.getInstance().updateDataInDB("activities_users", value, context, whereClause,
							null) != -1) {
			isUniqueStatus = true;
			
			// The grade is sent to the server only with a non-empty access token and an internet
			// connection. Otherwise it stays only in the local tables, and the method still
			// returns true.
			if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
				// The grade travels in UserProfile fields: topic id as username, assignment server
				// id as country, email as phone, userId as participantId, links as website,
				// description as notes, and the grade as fax.
				UserProfile userd = new UserProfile();
				userd.setUsername(mTopicId);
				userd.setCountry(assignmentServerId);
				userd.setPhone(email);
				userd.setParticipantId(userId);
				userd.setWebsite(links);
				userd.setNotes(description);
				userd.setFax(assignmentStatus);
				// The service receives its entity id, DTO, data string and context before
				// setInput, and is then marked to run on the UI thread.
				INetworkService objectService = SyncManager.getInstance().createService(AssignmentGradeSync.class);
				if (objectService != null) {
					objectService.setEntityID(mAssignmentServerId);
					objectService.setEntityDTO(userd);
					objectService.setDataString(mTopicId);
					objectService.setContext(context);
					objectService.setInput();
					objectService.setISUIThread(true);
				}
				// Hands the configured service to the sync event manager, which starts the network
				// call.
				SyncEventManager.getInstance().fireEventStartNetwork(objectService);
			}
		}
		return isUniqueStatus;
	}

	/**
	 * Lists submissions of one assignment, in topic mTopicId2 with activity course mCourseName2
	 * and mod_name querstionMod, whose grade column holds the text 'null'. Returns an empty list
	 * when none match.
	 */
	public ArrayList<UserProfile2> getAssignmentSubmitedGradedDeatil(String mCourseName2,String mTopicId2,String assignmentId,String querstionMod) {

		ArrayList<UserProfile2> submitedgradedArrayList = new ArrayList<UserProfile2>();
		// assignment_submit is inner-joined, so a student without a submit row for this assignment
		// is left out.
		String query = "SELECT ag.timecreated,ag.grade,ag.submit_user_id,p.first_name,p.last_name,ag.gradingstatus,ag.submissionstatus,ags.submit_id FROM assignment_grade_detail ag  join " +
				"participant p on (p.participant_server_id =ag.submit_user_id) join assignment_submit ags on (ags.server_id=ag.assignment_server_id and ags.submit_user_id = ag.submit_user_id) join activities a on (ag.assignment_server_id=a.server_id) where  ag.assignment_server_id = " + sqlValue(assignmentId) + " and ag.mod_name = " + sqlValue(querstionMod) + " and a.topic_server_id = " + sqlValue(mTopicId2) + " and a.course = " + sqlValue(mCourseName2) + " and ag.grade='null' ";
		ArrayList<ArrayList<String>> assignmentDetailList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		if (assignmentDetailList != null && assignmentDetailList.size() > 0) {
			for (int i = 0; i < assignmentDetailList.size(); i++) {
				UserProfile2 profile = new UserProfile2();
				
				// Maps each row by position: timecreated to surname, grade to grade,
				// submit_user_id to middleName, then status fields and submit_id.
				profile.setSurname(assignmentDetailList.get(i).get(0));
				
				profile.setGrade(assignmentDetailList.get(i).get(1));
				
				profile.setMiddleName(assignmentDetailList.get(i).get(2));;
				
				// First and last name are joined with one space into firstName, so a null part
				// shows up as the text "null".
				profile.setFirstName(assignmentDetailList.get(i).get(3)+" "+assignmentDetailList.get(i).get(4));
				
				profile.setGradingStatus(assignmentDetailList.get(i).get(5));;
				
				profile.setSubmissionStatus(assignmentDetailList.get(i).get(6));;
				
				// submit_id must hold numeric text. A null or other value throws
				// NumberFormatException and ends the whole listing.
				profile.setSequence(Long.parseLong(assignmentDetailList.get(i).get(7)));
				
				submitedgradedArrayList.add(profile);
			}
		}
		return submitedgradedArrayList;
	
	}


}
