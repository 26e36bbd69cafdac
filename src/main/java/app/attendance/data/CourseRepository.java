/*
 * Reads and writes the local SQLite tables behind a teacher's courses: course rows, their
 * sessions, topic blocks, professional course details and course_user membership. Reads build SQL
 * text through sqlLiteral or bound arguments and pass it to ApplicationUtil or DBAdapter. The rows
 * come back as lists of strings, and their columns are copied by position into RecordInfo,
 * PartRecord, InstructorLedSessionBean or CourseTypeDto objects. New courses and sessions are
 * inserted first. Each then gets a course_server_id or session_server_id equal to its local row id
 * plus ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE, and later reads and updates use that id
 * as the key. Many writes set is_sync to 0 or a status letter ('N', 'E', 'D') so that the row is
 * marked as changed locally.
 */
package app.attendance.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.CourseTypeDto;
import com.talbevel.app.bean.InstructorLedSessionBean;
import com.talbevel.app.bean.PartRecord;
import com.talbevel.app.bean.RecordInfo;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.R;

import app.logging.AppLogger;

import java.util.ArrayList;

/**
 * Holds no state besides the Context, and every method runs its own query or update. Calls
 * therefore don't depend on one another's order, except that a row created by a save can be read
 * or updated by server id only with the id that save returned.
 */
public class CourseRepository {
    /**
     * Passed to every ApplicationUtil and DBAdapter call, and used in getCourseSessions to load
     * localized strings.
     */
    private Context context;
    /**
     * The context is kept as given; every later database call depends on it.
     */
    public CourseRepository(Context context) {
        this.context = context;
    }

    /**
     * Sets isCoursePublished to 0 on the course row whose course_server_id equals the quoted id.
     * Other course columns, including is_sync, are left as they are.
     */
    public void unpublishCourse(String courseServerId){

        ContentValues updateCourse=new ContentValues();
        updateCourse.put("isCoursePublished",0);
        ApplicationUtil.getInstance().updateDataInDB("course", updateCourse, context,"course_server_id="+sqlLiteral(courseServerId), null);

    }

    /**
     * Soft-deletes a session: the row stays in session_list with status 'D' and is_sync 0, so
     * getCourseSessions no longer lists it while it stays marked as unsynced. Both the session id
     * and the course id must match.
     */
    public void markSessionDeleted(InstructorLedSessionBean model){

        ContentValues updateSession=new ContentValues();
        updateSession.put("session_status","D");
        updateSession.put("is_sync",0);
        ApplicationUtil.getInstance().updateDataInDB("session_list",updateSession,context,"session_server_id="+sqlLiteral(model.getSessionServerId())+" and course_server_id="+sqlLiteral(model.getCourseServerId()), null);

    }

    /**
     * Builds the flat list a session screen shows. Header-only beans hold a formatted day ("EEEE
     * dd MMM, yyyy") and are interleaved with session beans whose times are reformatted to "hh:mm
     * a". Rows come ordered by session_start_time, and status 'D' is excluded. Returns an empty
     * list when the query yields no rows.
     */
    public ArrayList<InstructorLedSessionBean> getCourseSessions(String courseServerId, AppLogger logger){

        ArrayList<InstructorLedSessionBean> courseSessionList=new ArrayList<>();

        ArrayList<ArrayList<String>> sessionQuery = new ArrayList<>();
        // Column positions: 0 session id, 1 name, 2 duration, 3 duration type, 4 course id, 5
        // start time, 6 end time, 7 status, 8 available-during, 9 is_sync. The loop reads by these
        // indexes, so reordering the select list breaks the mapping.
        String sessionQ = "Select sl.session_server_id, sl.session_name , sl.session_duration , sl.session_duration_type ,  sl.course_server_id ,sl.session_start_time , sl.session_end_time , sl.session_status , sl.session_available_during , sl.is_sync from session_list sl where sl.course_server_id="+sqlLiteral(courseServerId)+" and session_status!='D' order by sl.session_start_time";
        sessionQuery = ApplicationUtil.getInstance().selectListFromQuery(sessionQ, context);
        if (sessionQuery != null && sessionQuery.size() > 0) {
            // Worked trace: rows starting Mon 09:00, Mon 14:00 and Tue 10:00 give five entries: a
            // header for Monday, session 1, session 2, a header for Tuesday, session 3. The header
            // beans have only their date header set.
            for (int i=0; i<sessionQuery.size(); i++) {
                // a date header entry precedes the first session of each day
                if (i==0 && (sessionQuery.get(0).get(5)!=null && sessionQuery.get(0).get(5).length()>0)) {
                    // The first header is added only when the first row has a non-empty start
                    // time. Every later row is compared with the row before it instead.
                    InstructorLedSessionBean model = new InstructorLedSessionBean();
                    model.setDateHeader(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(sessionQuery.get(0).get(5), "EEEE dd MMM, yyyy"));
                    courseSessionList.add(model);
                }
                if (i>0 && i<sessionQuery.size()) {
                    // A new header is added each time a row's formatted day differs from the
                    // previous row's. The query sorts rows by start time, so there is one header
                    // per day.
                    if(!ApplicationUtil.getInstance().getDateTimeFromTimeStamp(sessionQuery.get(i).get(5), "EEEE dd MMM, yyyy").equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(sessionQuery.get(i-1).get(5), "EEEE dd MMM, yyyy"))) {
                        InstructorLedSessionBean model = new InstructorLedSessionBean();
                        model.setDateHeader(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(sessionQuery.get(i).get(5), "EEEE dd MMM, yyyy"));
                        courseSessionList.add(model);
                    }
                }
                // A fresh bean per row. Each field is set only when its column is non-null, so
                // null columns leave the bean's defaults in place.
                InstructorLedSessionBean model = new InstructorLedSessionBean();
                {
                    if (sessionQuery.get(i).get(0)!=null)
                        model.setSessionServerId(sessionQuery.get(i).get(0));
                    if (sessionQuery.get(i).get(1)!=null)
                        model.setSessionName(sessionQuery.get(i).get(1));
                    if (sessionQuery.get(i).get(2)!=null)
                        model.setSessionDuration(sessionQuery.get(i).get(2));
                    if (sessionQuery.get(i).get(3)!=null)
                        model.setSessionDurationType(sessionQuery.get(i).get(3));
                    if (sessionQuery.get(i).get(4)!=null)
                        model.setCourseServerId(sessionQuery.get(i).get(4));
                    if (sessionQuery.get(i).get(5)!=null)
                        model.setSessionStartTime(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(sessionQuery.get(i).get(5), "hh:mm a"));
                    if (sessionQuery.get(i).get(6)!=null)
                        model.setSessionEndTime(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(sessionQuery.get(i).get(6), "hh:mm a"));
                    if (sessionQuery.get(i).get(7)!=null)
                        model.setSessionStatus(sessionQuery.get(i).get(7));
                    if (sessionQuery.get(i).get(8)!=null) {
                        // The stored values "Weekday", "Weekend" and "Both", compared ignoring
                        // case, are replaced by localized strings. Any other value leaves the
                        // field unset.
                        if (sessionQuery.get(i).get(8).equalsIgnoreCase("Weekday"))
                            model.setSessionAvailableDuring(context.getResources().getString(R.string.weekday));
                        else if (sessionQuery.get(i).get(8).equalsIgnoreCase("Weekend"))
                            model.setSessionAvailableDuring(context.getResources().getString(R.string.weekend));
                        else if (sessionQuery.get(i).get(8).equalsIgnoreCase("Both"))
                            model.setSessionAvailableDuring(context.getResources().getString(R.string.weekday_and_weekend));
                    }
                    if (sessionQuery.get(i).get(9)!=null)
                        model.setIsSync(sessionQuery.get(i).get(9));
                }
                // Added after any header for its day, so each session follows its own day's
                // header.
                courseSessionList.add(model);
            }
        }

        return courseSessionList;
    }

    /**
     * Lists a course's blocks, one PartRecord per row of blocks. Each record carries four counts
     * of block_module rows with activity type quiz, assign, chat and forum, matched on both
     * block_unique_id and topic_server_id. Returns an empty list when the course has no blocks.
     * Row order is whatever SQLite returns, since the query has no ORDER BY.
     */
    public ArrayList<PartRecord> getCourseBlocks(String courseServerId){

        ArrayList<PartRecord> partRecordList=new ArrayList<>();

        ArrayList<ArrayList<String>> topicBlockQuery = new ArrayList<>();
        // Each count is a correlated subquery, so a block with no modules of a type reports "0"
        // rather than null. Counts arrive as strings and are stored that way.
        String topicBlockQ = "Select b.block_name , b.block_server_id ," +
                "(Select count(*) from block_module bm where bm.activity_type='quiz' and bm.block_id =  b.block_unique_id and bm.topic_id = b.topic_server_id) quizCount, " +
                "(Select count(*) from block_module bm  where bm.activity_type='assign' and bm.block_id =  b.block_unique_id and bm.topic_id = b.topic_server_id) assignmentCount, " +
                "(Select count(*) from block_module bm where bm.activity_type='chat' and bm.block_id =  b.block_unique_id and bm.topic_id = b.topic_server_id) chatCount, " +
                "(Select count(*) from block_module bm where bm.activity_type='forum' and bm.block_id =  b.block_unique_id and bm.topic_id = b.topic_server_id) forumCount ," +
                " b.topic_server_id from blocks b where course_server_id = "+sqlLiteral(courseServerId);
        topicBlockQuery = ApplicationUtil.getInstance().selectListFromQuery(topicBlockQ, context);
        if (topicBlockQuery != null && topicBlockQuery.size() > 0) {
            for (int i=0; i<topicBlockQuery.size(); i++) {
                // Columns are read by position: 0 name, 1 block id, 2 to 5 the quiz, assign, chat
                // and forum counts, 6 topic id.
                PartRecord model=new PartRecord();;
                if (topicBlockQuery.get(i).get(0)!=null)
                    model.setBlockName(topicBlockQuery.get(i).get(0));
                if (topicBlockQuery.get(i).get(1)!=null)
                    model.setBlockServerId(topicBlockQuery.get(i).get(1));
                if (topicBlockQuery.get(i).get(2)!=null)
                    model.setQuizCount(topicBlockQuery.get(i).get(2));
                if (topicBlockQuery.get(i).get(3)!=null)
                    model.setAssignmentCount(topicBlockQuery.get(i).get(3));
                if (topicBlockQuery.get(i).get(4)!=null)
                    model.setChatCount(topicBlockQuery.get(i).get(4));
                if (topicBlockQuery.get(i).get(5)!=null)
                    model.setForumCount(topicBlockQuery.get(i).get(5));
                if (topicBlockQuery.get(i).get(6)!=null)
                    model.setTopicServerId(topicBlockQuery.get(i).get(6));
                partRecordList.add(model);
            }
        }

        return  partRecordList;
    }

    /**
     * Loads one course together with the teacher's name from the user table. The inner join on
     * course_teacher_id means a course whose teacher has no user row returns null, just like an
     * unknown id.
     */
    public RecordInfo getCourse(String courseServerId){

        RecordInfo recordInfo=null;

        ArrayList<ArrayList<String>> courseQuery = new ArrayList<>();
        // Column positions: 0 id, 1 full name, 2 short name, 3 update time, 4 program, 5
        // institution, 6 end date, 7 fee, 8 currency, 9 summary, 10 and 11 the teacher's first and
        // last name, 12 enrollment type.
        String courseQ = "Select c.course_server_id , c.full_name , c.short_name , c.update_time , c.course_program_name , c.course_institution , c.course_end_date , c.course_fee , c.course_currency , c.course_summary , u.first_name , u.last_name , c.course_enrollment_type from course c join user u on (u.user_server_id = c.course_teacher_id) where c.course_server_id = "+sqlLiteral(courseServerId);
        courseQuery = ApplicationUtil.getInstance().selectListFromQuery(courseQ, context);
        if (courseQuery != null && courseQuery.size() > 0) {
            recordInfo=new RecordInfo();
            // Long.parseLong throws NumberFormatException when the id, update_time or
            // course_end_date column is null or non-numeric, so these columns must hold numbers.
            recordInfo.setCourseServerId(Long.parseLong(courseQuery.get(0).get(0)));
            recordInfo.setFullName(courseQuery.get(0).get(1));
            recordInfo.setShortName(courseQuery.get(0).get(2));
            recordInfo.setUpdateTime(Long.parseLong(courseQuery.get(0).get(3)));
            recordInfo.setProgramName(courseQuery.get(0).get(4));
            recordInfo.setInstitution(courseQuery.get(0).get(5));
            recordInfo.setCourseEndDate(Long.parseLong(courseQuery.get(0).get(6)));
            recordInfo.setCourseFee(courseQuery.get(0).get(7));
            recordInfo.setCourseSummary(courseQuery.get(0).get(9));
            // First and last name are joined with one space: "A" and "B" give "A B". String
            // concatenation turns a null column into the text "null".
            recordInfo.setTeacherName(courseQuery.get(0).get(10)+" "+courseQuery.get(0).get(11));
            recordInfo.setEnrollmentType(courseQuery.get(0).get(12));
        }

        return recordInfo;
    }

    /**
     * Same course fields as getCourse, but without the user join. The teacher name comes straight
     * from the course table's teacher column, so the course is found even when no user row matches
     * course_teacher_id.
     */
    public RecordInfo getCourseDetail(String courseServerId, Object logger){

        RecordInfo recordInfo=null;

        ArrayList<ArrayList<String>> courseQuery = new ArrayList<>();
        // Same column order as getCourse except positions 10 and 11, which hold c.teacher and
        // c.course_teacher_id.
        String courseQ = "Select c.course_server_id , c.full_name , c.short_name , c.update_time , c.course_program_name , c.course_institution , c.course_end_date , c.course_fee , c.course_currency , c.course_summary , c.teacher,c.course_teacher_id, c.course_enrollment_type from course c  where c.course_server_id = "+sqlLiteral(courseServerId);
        courseQuery = ApplicationUtil.getInstance().selectListFromQuery(courseQ, context);
        if (courseQuery != null && courseQuery.size() > 0) {
            recordInfo=new RecordInfo();
            recordInfo.setCourseServerId(Long.parseLong(courseQuery.get(0).get(0)));
            recordInfo.setFullName(courseQuery.get(0).get(1));
            recordInfo.setShortName(courseQuery.get(0).get(2));
            recordInfo.setUpdateTime(Long.parseLong(courseQuery.get(0).get(3)));
            recordInfo.setProgramName(courseQuery.get(0).get(4));
            recordInfo.setInstitution(courseQuery.get(0).get(5));
            recordInfo.setCourseEndDate(Long.parseLong(courseQuery.get(0).get(6)));
            recordInfo.setCourseFee(courseQuery.get(0).get(7));
            recordInfo.setCourseSummary(courseQuery.get(0).get(9));
            // Column 10 is c.teacher; its text is stored unchanged as the teacher name.
            String instructor_id = courseQuery.get(0).get(10);
            recordInfo.setTeacherName(instructor_id);

            recordInfo.setEnrollmentType(courseQuery.get(0).get(12));
        }

        return recordInfo;
    }

    /**
     * Joins the course to talbevel_course_type through course_type. Returns the type's name,
     * currency and max amount, plus the course's own course_fee. Returns null when either the
     * course or its type row is missing.
     */
    public CourseTypeDto getCourseType(String courseServerId){

        CourseTypeDto courseTypeDto=null;

        ArrayList<ArrayList<String>> courseTypeQuery = new ArrayList<>();
        String courseTypeQ = "Select mct.fullname , mct.currency,mct.max_talbevel_amount , c.course_fee from talbevel_course_type mct join course c on (mct.id=c.course_type) where c.course_server_id=" + sqlLiteral(courseServerId);
        courseTypeQuery = ApplicationUtil.getInstance().selectListFromQuery(courseTypeQ, context);

        if (courseTypeQuery != null && courseTypeQuery.size() > 0) {
            courseTypeDto=new CourseTypeDto();
            courseTypeDto.setFullname(courseTypeQuery.get(0).get(0));
            courseTypeDto.setCurrency(courseTypeQuery.get(0).get(1));
            courseTypeDto.setMaxPlatformAmount(courseTypeQuery.get(0).get(2));
            // The course fee (column 3) is kept in the DTO's serverChecksum field; updateCourseFee
            // writes that same field back into course_fee.
            courseTypeDto.setServerChecksum(courseTypeQuery.get(0).get(3));
        }

        return  courseTypeDto;
    }

    /**
     * Returns [program name, institution] of the current user's most recent course of the given
     * main type, meaning the one with the highest course_id. The course must be linked to the user
     * through course_user and must have an update_time that is nonzero and earlier than now.
     * Returns an empty list when no course matches.
     */
    public ArrayList<String> getLatestCourseInfo(String course_type_server_id){

        ArrayList<String> institution_program = new ArrayList();

        // Current Unix time from ApplicationUtil. The query compares it with update_time inside
        // quotes.
        long current_time = ApplicationUtil.getCurrentUnixTime();

        ArrayList<ArrayList<String>> courseInfoQuery = new ArrayList<>();
        // ApplicationUtil.userId also passes through sqlLiteral, so a numeric id becomes a quoted
        // literal such as '42'.
        String course_info_query = "SELECT course_program_name,course_institution FROM course c JOIN course_user cu ON (c.course_server_id = cu.course_server_id AND cu.user_id = " + sqlLiteral(ApplicationUtil.userId) + ") WHERE (c.update_time <'" + current_time + "' AND c.update_time !='0'  AND c.course_main_type_id=" + sqlLiteral(course_type_server_id) + ") ORDER BY c.course_id DESC LIMIT 1";
        courseInfoQuery = ApplicationUtil.getInstance().selectListFromQuery(course_info_query, context);

        if (courseInfoQuery != null && courseInfoQuery.size() > 0) {
            institution_program.add(courseInfoQuery.get(0).get(0));
            institution_program.add(courseInfoQuery.get(0).get(1));
        }

        return institution_program;
    }

    /**
     * Loads one session by course id and session id without reformatting. Start time, end time and
     * available-during come back as stored, whereas getCourseSessions formats the times and
     * localizes availability. Returns null when no row matches. Sessions with status 'D' are not
     * filtered here.
     */
    public InstructorLedSessionBean getSession(String courseServerId, String sessionId){

        InstructorLedSessionBean instructorLedSessionBean=null;

        ArrayList<ArrayList<String>> courseSessionQuery = new ArrayList<>();
        // Same first nine columns as getCourseSessions; is_sync isn't selected.
        String courseSessionQ = "Select sl.session_server_id, sl.session_name , sl.session_duration , sl.session_duration_type ,  sl.course_server_id , sl.session_start_time , sl.session_end_time , sl.session_status , sl.session_available_during from session_list sl where sl.course_server_id="+sqlLiteral(courseServerId)+" and session_server_id="+sqlLiteral(sessionId);
        courseSessionQuery = ApplicationUtil.getInstance().selectListFromQuery(courseSessionQ, context);
        if (courseSessionQuery != null && courseSessionQuery.size() > 0) {
            instructorLedSessionBean = new InstructorLedSessionBean();
            if (courseSessionQuery.get(0).get(0)!=null)
                instructorLedSessionBean.setSessionServerId(courseSessionQuery.get(0).get(0));
            if (courseSessionQuery.get(0).get(1)!=null)
                instructorLedSessionBean.setSessionName(courseSessionQuery.get(0).get(1));
            if (courseSessionQuery.get(0).get(2)!=null)
                instructorLedSessionBean.setSessionDuration(courseSessionQuery.get(0).get(2));
            if (courseSessionQuery.get(0).get(3)!=null)
                instructorLedSessionBean.setSessionDurationType(courseSessionQuery.get(0).get(3));
            if (courseSessionQuery.get(0).get(4)!=null)
                instructorLedSessionBean.setCourseServerId(courseSessionQuery.get(0).get(4));
            if (courseSessionQuery.get(0).get(5)!=null)
                instructorLedSessionBean.setSessionStartTime(courseSessionQuery.get(0).get(5));
            if (courseSessionQuery.get(0).get(6)!=null)
                instructorLedSessionBean.setSessionEndTime(courseSessionQuery.get(0).get(6));
            if (courseSessionQuery.get(0).get(7)!=null)
                instructorLedSessionBean.setSessionStatus(courseSessionQuery.get(0).get(7));
            if (courseSessionQuery.get(0).get(8)!=null)
                instructorLedSessionBean.setSessionAvailableDuring(courseSessionQuery.get(0).get(8));
        }

        return instructorLedSessionBean;
    }

    /**
     * Like getCourseBlocks, but joined to topic on both the course id and the topic id. Each
     * record therefore also carries the topic name, and blocks without a matching topic row are
     * left out.
     */
    public ArrayList<PartRecord> getTopicBlocks(String courseServerId){

        ArrayList<PartRecord> topicBlockList=new ArrayList<>();

        ArrayList<ArrayList<String>> topicBlockQuery = new ArrayList<>();
        String topicBlockQ = "Select t.topic_name , b.block_name,b.block_server_id," +

                "(Select count(*) from block_module bm where bm.activity_type='quiz' and bm.block_id =  b.block_unique_id and bm.topic_id = b.topic_server_id) quizCount, " +
                "(Select count(*) from block_module bm  where bm.activity_type='assign' and bm.block_id =  b.block_unique_id and bm.topic_id = b.topic_server_id) assignmentCount, " +
                "(Select count(*) from block_module bm where bm.activity_type='chat' and bm.block_id =  b.block_unique_id and bm.topic_id = b.topic_server_id) chatCount, " +
                "(Select count(*) from block_module bm where bm.activity_type='forum' and bm.block_id =  b.block_unique_id and bm.topic_id = b.topic_server_id) forumCount," +
                "t.topic_server_id" +

                " from topic t join blocks b on (b.course_server_id=t.course_server_id and b.topic_server_id=t.topic_server_id) " +
                "where t.course_server_id = "+sqlLiteral(courseServerId);
        topicBlockQuery = ApplicationUtil.getInstance().selectListFromQuery(topicBlockQ, context);
        if (topicBlockQuery != null && topicBlockQuery.size() > 0) {
            for (int i=0; i<topicBlockQuery.size(); i++) {
                // Values are copied without null checks, so null columns are stored as null;
                // getCourseBlocks skips them instead.
                PartRecord partRecord = new PartRecord();
                partRecord.setTopicName(topicBlockQuery.get(i).get(0));
                partRecord.setBlockName(topicBlockQuery.get(i).get(1));
                partRecord.setBlockServerId(topicBlockQuery.get(i).get(2));
                partRecord.setQuizCount(topicBlockQuery.get(i).get(3));
                partRecord.setAssignmentCount(topicBlockQuery.get(i).get(4));
                partRecord.setChatCount(topicBlockQuery.get(i).get(5));
                partRecord.setForumCount(topicBlockQuery.get(i).get(6));
                partRecord.setTopicServerId(topicBlockQuery.get(i).get(7));
                topicBlockList.add(partRecord);
            }
        }

        return topicBlockList;
    }

    /**
     * Reads a professional course's teacher and platform earnings, certificate flag, audience
     * text, fee, category name, the currency from the teacher's user row, full name and summary.
     * Returns null when the joins yield no row.
     */
    public RecordInfo getProfessionalCourseSummary(String courseServerId) throws Exception{

        RecordInfo recordInfo=null;

        ArrayList<ArrayList<String>> courseQuery = new ArrayList<>();
        // Column positions: 0 teacher earning, 1 platform earning, 2 certificate flag, 3 duration
        // type, 4 audience, 5 fee, 6 category name, 7 currency, 8 full name, 9 summary.
        String courseQ = "Select pcd.course_teacher_earning , pcd.course_talbevel_earning,pcd.certificate_provided , pcd.course_duration_type,pcd.whoshouldgoforcourse," +
                "c.course_fee,pcl.cat_name , u.currency , c.full_name, c.course_summary from professional_course_detail pcd join pro_course_category_list pcl on (pcl.cat_server_id = pcd.course_category_server_id) join user u on (u.user_server_id=c.course_teacher_id) join course c on (pcd.course_server_id=c.course_server_id) where c.course_server_id="+sqlLiteral(courseServerId);
        courseQuery = ApplicationUtil.getInstance().selectListFromQuery(courseQ, context);
        if (courseQuery != null && courseQuery.size() > 0) {
            recordInfo=new RecordInfo();
            if (courseQuery.get(0).get(0)!=null)
                recordInfo.setTeacherEarning(courseQuery.get(0).get(0));
            if (courseQuery.get(0).get(1)!=null)
                recordInfo.setPlatformEarning(courseQuery.get(0).get(1));
            if (courseQuery.get(0).get(2)!=null)
                recordInfo.setCertificateProvided(Integer.parseInt(courseQuery.get(0).get(2)));
            if (courseQuery.get(0).get(4)!=null)
                recordInfo.setWhoShouldGoForCourse(courseQuery.get(0).get(4));
            if (courseQuery.get(0).get(5)!=null)
                recordInfo.setCourseFee(courseQuery.get(0).get(5));
            if (courseQuery.get(0).get(6)!=null)
                recordInfo.setCategoryName(courseQuery.get(0).get(6));
            if (courseQuery.get(0).get(7)!=null)
                recordInfo.setCurrency(courseQuery.get(0).get(7));
            if (courseQuery.get(0).get(8)!=null)
                recordInfo.setFullName(courseQuery.get(0).get(8));
            if (courseQuery.get(0).get(9)!=null)
                recordInfo.setCourseSummary(courseQuery.get(0).get(9));

        }

        return recordInfo;
    }

    /**
     * Loads the fields used to edit a professional course: name, summary, image path, fee, both
     * earnings, featured teacher id, certificate flag, duration type and duration. It needs only
     * the course row and its professional_course_detail row, with no category or user join.
     */
    public RecordInfo getProfessionalCourseDetails(String courseServerId){

        RecordInfo recordInfo=null;

        ArrayList<ArrayList<String>> courseQuery = new ArrayList<>();

        // Column positions: 0 name, 1 summary, 2 image path, 3 fee, 4 teacher earning, 5 platform
        // earning, 6 featured teacher, 7 certificate flag, 8 duration type, 9 duration, 10
        // audience.
        String courseQ = "Select c.full_name, c.course_summary,c.image_file_path,c.course_fee,pcd.course_teacher_earning," +
                "pcd.course_talbevel_earning," +
                "pcd.course_featured_teacher_server_id," +
                "pcd.certificate_provided," +
                "pcd.course_duration_type," +
                "pcd.course_duration," +
                "pcd.whoshouldgoforcourse from course c join professional_course_detail pcd on(pcd.course_server_id=c.course_server_id)" +
                " where c.course_server_id = "+sqlLiteral(courseServerId);
        courseQuery = ApplicationUtil.getInstance().selectListFromQuery(courseQ, context);
        if (courseQuery != null && courseQuery.size() > 0) {
            recordInfo=new RecordInfo();
            if (courseQuery.get(0).get(0)!=null)
                recordInfo.setFullName(courseQuery.get(0).get(0));
            if (courseQuery.get(0).get(1)!=null)
                recordInfo.setCourseSummary(courseQuery.get(0).get(1));
            if (courseQuery.get(0).get(2)!=null)
                recordInfo.setImageFilePath(courseQuery.get(0).get(2));
            if (courseQuery.get(0).get(3)!=null)
                recordInfo.setCourseFee(courseQuery.get(0).get(3));
            if (courseQuery.get(0).get(4)!=null)
                recordInfo.setTeacherEarning(courseQuery.get(0).get(4));
            if (courseQuery.get(0).get(5)!=null)
                recordInfo.setPlatformEarning(courseQuery.get(0).get(5));
            if (courseQuery.get(0).get(6)!=null)
                recordInfo.setFeaturedTeacherId(courseQuery.get(0).get(6));
            if (courseQuery.get(0).get(7)!=null)
                recordInfo.setCertificateProvided(Integer.parseInt(courseQuery.get(0).get(7)));
            if (courseQuery.get(0).get(8)!=null)
                recordInfo.setDurationType(courseQuery.get(0).get(8));
            // Duration is parsed as an int here, whereas getProfessionalCourseWithDuration parses
            // it as a long.
            if (courseQuery.get(0).get(9)!=null)
                recordInfo.setDuration(Integer.parseInt(courseQuery.get(0).get(9)));
            if (courseQuery.get(0).get(10)!=null)
                recordInfo.setWhoShouldGoForCourse(courseQuery.get(0).get(10));
        }

        return recordInfo;
    }

    /**
     * Returns the summary fields of getProfessionalCourseSummary plus duration type and duration.
     * Currency comes from the course's own course_currency column, so no user row is needed.
     */
    public RecordInfo getProfessionalCourseWithDuration(String courseServerId){

        RecordInfo recordInfo=null;

        ArrayList<ArrayList<String>> courseQuery = new ArrayList<>();
        // Positions 0 to 9 follow getProfessionalCourseSummary, except that 7 is
        // c.course_currency; position 10 is the duration and 11 the featured teacher id.
        String courseQ = "Select pcd.course_teacher_earning , pcd.course_talbevel_earning,pcd.certificate_provided , pcd.course_duration_type,pcd.whoshouldgoforcourse,c.course_fee,pcl.cat_name ,c.course_currency, c.full_name, c.course_summary," +
                "pcd.course_duration," +
                "pcd.course_featured_teacher_server_id" +
                " from professional_course_detail pcd join pro_course_category_list pcl on (pcl.cat_server_id = pcd.course_category_server_id) join course c on (pcd.course_server_id=c.course_server_id) where c.course_server_id="+sqlLiteral(courseServerId);
        courseQuery = ApplicationUtil.getInstance().selectListFromQuery(courseQ, context);
        if (courseQuery != null && courseQuery.size() > 0) {
            recordInfo=new RecordInfo();
            if (courseQuery.get(0).get(0)!=null)
                recordInfo.setTeacherEarning(courseQuery.get(0).get(0));
            if (courseQuery.get(0).get(1)!=null)
                recordInfo.setPlatformEarning(courseQuery.get(0).get(1));
            if (courseQuery.get(0).get(2)!=null)
                recordInfo.setCertificateProvided(Integer.parseInt(courseQuery.get(0).get(2)));
            if (courseQuery.get(0).get(3)!=null)
                recordInfo.setDurationType(courseQuery.get(0).get(3));
            if (courseQuery.get(0).get(4)!=null)
                recordInfo.setWhoShouldGoForCourse(courseQuery.get(0).get(4));
            if (courseQuery.get(0).get(5)!=null)
                recordInfo.setCourseFee(courseQuery.get(0).get(5));
            if (courseQuery.get(0).get(6)!=null)
                recordInfo.setCategoryName(courseQuery.get(0).get(6));
            if (courseQuery.get(0).get(7)!=null)
                recordInfo.setCurrency(courseQuery.get(0).get(7));
            if (courseQuery.get(0).get(8)!=null)
                recordInfo.setFullName(courseQuery.get(0).get(8));
            if (courseQuery.get(0).get(9)!=null)
                recordInfo.setCourseSummary(courseQuery.get(0).get(9));
            if (courseQuery.get(0).get(10)!=null)
                recordInfo.setDuration(Long.parseLong(courseQuery.get(0).get(10)));

        }

        return recordInfo;
    }

    /**
     * Same columns and mapping as getProfessionalCourseWithDuration, except that currency is read
     * from the teacher's user row.
     */
    public RecordInfo getProfessionalCourseFull(String courseServerId, String professional_course_detail_server_id){

        RecordInfo recordInfo=null;

        ArrayList<ArrayList<String>> courseQuery = new ArrayList<>();
        String courseQ = "Select pcd.course_teacher_earning , pcd.course_talbevel_earning,pcd.certificate_provided , pcd.course_duration_type,pcd.whoshouldgoforcourse,c.course_fee,pcl.cat_name , u.currency , c.full_name, c.course_summary," +
                "pcd.course_duration," +
                "pcd.course_featured_teacher_server_id" +
                " from professional_course_detail pcd join pro_course_category_list pcl on (pcl.cat_server_id = pcd.course_category_server_id) join user u on (u.user_server_id=c.course_teacher_id) join course c on (pcd.course_server_id=c.course_server_id) where c.course_server_id="+sqlLiteral(courseServerId);
        courseQuery = ApplicationUtil.getInstance().selectListFromQuery(courseQ, context);
        if (courseQuery != null && courseQuery.size() > 0) {
            recordInfo=new RecordInfo();
            if (courseQuery.get(0).get(0)!=null)
                recordInfo.setTeacherEarning(courseQuery.get(0).get(0));
            if (courseQuery.get(0).get(1)!=null)
                recordInfo.setPlatformEarning(courseQuery.get(0).get(1));
            if (courseQuery.get(0).get(2)!=null)
                recordInfo.setCertificateProvided(Integer.parseInt(courseQuery.get(0).get(2)));
            if (courseQuery.get(0).get(3)!=null)
                recordInfo.setDurationType(courseQuery.get(0).get(3));
            if (courseQuery.get(0).get(4)!=null)
                recordInfo.setWhoShouldGoForCourse(courseQuery.get(0).get(4));
            if (courseQuery.get(0).get(5)!=null)
                recordInfo.setCourseFee(courseQuery.get(0).get(5));
            if (courseQuery.get(0).get(6)!=null)
                recordInfo.setCategoryName(courseQuery.get(0).get(6));
            if (courseQuery.get(0).get(7)!=null)
                recordInfo.setCurrency(courseQuery.get(0).get(7));
            if (courseQuery.get(0).get(8)!=null)
                recordInfo.setFullName(courseQuery.get(0).get(8));
            if (courseQuery.get(0).get(9)!=null)
                recordInfo.setCourseSummary(courseQuery.get(0).get(9));
            if (courseQuery.get(0).get(10)!=null)
                recordInfo.setDuration(Long.parseLong(courseQuery.get(0).get(10)));

        }

        return recordInfo;
    }

    /**
     * Returns the topic_server_id of the first row the query returns for the course, or null when
     * the course has no topics.
     */
    public String getFirstTopicId(String courseServerId){

        ArrayList<ArrayList<String>> topicQuery=null;
        String topicQ = "Select topic_server_id from topic where course_server_id = " + sqlLiteral(courseServerId);
        topicQuery = ApplicationUtil.getInstance().selectListFromQuery(topicQ, context);
        if (topicQuery != null && topicQuery.size() > 0) {
            return topicQuery.get(0).get(0);
        }

        return null;
    }

    /**
     * Inserts a new course owned by the current user, with is_sync 0 and format "topicblocks". It
     * then gives the course a local server id and makes the user its editing teacher in
     * course_user. Returns that id as a string, the value the other methods take as
     * courseServerId.
     */
    public String saveCourse(RecordInfo recordInfo){

        ContentValues cv = new ContentValues();
        cv.put("full_name", recordInfo.getFullName());
        cv.put("short_name", recordInfo.getShortName());
        cv.put("course_teacher_id", ApplicationUtil.userId);
        cv.put("update_time", recordInfo.getUpdateTime());
        cv.put("course_createdby", ApplicationUtil.userId);
        cv.put("course_type", recordInfo.getCourseType());
        cv.put("course_fee", recordInfo.getCourseFee());
        cv.put("course_enrollment_type", recordInfo.getEnrollmentType());

        // Program and institution are written only when non-empty, so blank fields leave these
        // columns at their table default.
        if (recordInfo.getProgramName() != null && recordInfo.getProgramName().length() > 0 ){
            cv.put("course_program_name",  recordInfo.getProgramName());
        }
        if (recordInfo.getInstitution() != null && recordInfo.getInstitution().length() > 0 ){
            cv.put("course_institution",  recordInfo.getInstitution());
        }

        cv.put("course_end_date", recordInfo.getCourseEndDate());

        cv.put("course_summary", recordInfo.getCourseSummary());
        // is_sync 0 marks the new row as not yet synced.
        cv.put("is_sync", 0);
        cv.put("course_format_type", "topicblocks");
        cv.put("course_main_type_id", recordInfo.getMainTypeId());
        cv.put("image_file_path", recordInfo.getImageFilePath());
        cv.put("course_short_code", recordInfo.getShortCode());
        // web_access receives the same enrollment type value as course_enrollment_type.
        cv.put("web_access", recordInfo.getEnrollmentType());

        // The insert must come first because the server id is derived from the row id it returns.
        long local_id = ApplicationUtil.getInstance().saveCourseInDB("course", null, cv, context);

        if (local_id > 0) {
            // local rows get a server id offset so they don't clash with real server ids
            ContentValues cvCourse = new ContentValues();
            // Example: if the insert returns row id 12, course_server_id becomes 12 plus
            // MAKE_LOCAL_SERVER_ID_DIFFRENCE. The update matches on course_id because the server
            // id didn't exist until now.
            cvCourse.put("course_server_id", local_id + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE);
            ApplicationUtil.getInstance().updateDataInDB("course", cvCourse, context, "course_id=" + local_id, null);

            ContentValues cvCourseUser = new ContentValues();
            // The new course starts with visible_status "0", and the current user gets the role
            // editingteacher, under the same server id as the course row.
            cvCourseUser.put("visible_status", "0");
            cvCourseUser.put("course_server_id", local_id + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE);
            cvCourseUser.put("user_role", "editingteacher");
            cvCourseUser.put("user_id", ApplicationUtil.userId);
            ApplicationUtil.getInstance().saveCourseInDB("course_user", null, cvCourseUser, context);
        }

        // The sum is returned even when local_id is not positive and neither the server id update
        // nor the course_user row was written.
        return (String.valueOf(local_id + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE));
    }

    /**
     * Inserts a session, then sets its session_server_id to the row id plus the offset. A bean
     * without a server id gets status 'N' and is_sync 0; for a bean that has one, those two
     * columns aren't written. Nothing is returned, so the caller doesn't get the new id from this
     * method.
     */
    public void saveSession(InstructorLedSessionBean instructorLedSessionBean){

        ContentValues cv = new ContentValues();
        cv.put("session_name", instructorLedSessionBean.getSessionName());
        cv.put("session_duration",  instructorLedSessionBean.getSessionDuration());
        cv.put("session_duration_type", instructorLedSessionBean.getSessionDurationType());
        cv.put("session_available_during", instructorLedSessionBean.getSessionAvailableDuring());
        cv.put("session_start_time", instructorLedSessionBean.getSessionStartTime());
        cv.put("session_end_time", instructorLedSessionBean.getSessionEndTime());
        cv.put("course_server_id",  instructorLedSessionBean.getCourseServerId());
        // A null server id is the sign of a brand-new session.
        if (instructorLedSessionBean.getSessionServerId()==null) {
            cv.put("is_sync", 0);
            cv.put("session_status", "N");
        }
        long local_id = ApplicationUtil.getInstance().saveCourseInDB("session_list", null, cv, context);
        if (local_id > 0) {
            // cv still holds every inserted value, so this update rewrites them together with the
            // new session_server_id, matching the row by its id column.
            cv.put("session_server_id", local_id + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE);
            ApplicationUtil.getInstance().updateDataInDB("session_list", cv, context, "id=" + local_id, null);
        }

    }

    /**
     * Inserts a professional course. Once the insert yields a row id, it writes the derived
     * course_server_id back to the course and adds a professional_course_detail row and a
     * course_user row under that same id. Returns that id.
     */
    public String saveProfessionalCourse(RecordInfo recordInfo){

        ContentValues cv = new ContentValues();
        cv.put("full_name", recordInfo.getFullName());
        cv.put("course_teacher_id", ApplicationUtil.userId);
        cv.put("course_createdby", ApplicationUtil.userId);
        cv.put("short_name", recordInfo.getShortName());
        cv.put("course_type", recordInfo.getCourseType());
        cv.put("course_fee", recordInfo.getCourseFee());
        // Same fixed format as saveCourse; program, institution, end date and enrollment type
        // aren't written for this kind of course.
        cv.put("course_format_type", "topicblocks");

        cv.put("course_summary", recordInfo.getCourseSummary());
        cv.put("is_sync", 0);
        cv.put("course_main_type_id", recordInfo.getMainTypeId());
        cv.put("image_file_path", recordInfo.getImageFilePath());
        cv.put("course_short_code", recordInfo.getShortCode());

        long local_id = ApplicationUtil.getInstance().saveCourseInDB("course", null, cv, context);

        if (local_id > 0) {
            ContentValues cvCourse = new ContentValues();
            cvCourse.put("course_server_id", local_id + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE);
            ApplicationUtil.getInstance().updateDataInDB("course", cvCourse, context, "course_id=" + local_id, null);

            ContentValues cvProCourse = new ContentValues();
            cvProCourse.put("course_server_id", local_id + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE);
            cvProCourse.put("course_teacher_earning", recordInfo.getTeacherEarning());
            cvProCourse.put("course_category_server_id", recordInfo.getCategoryServerId());
            cvProCourse.put("course_featured_teacher_server_id", recordInfo.getFeaturedTeacherId());
            cvProCourse.put("certificate_provided", recordInfo.getCertificateProvided());
            cvProCourse.put("course_talbevel_earning", recordInfo.getPlatformEarning());
            cvProCourse.put("whoshouldgoforcourse", recordInfo.getWhoShouldGoForCourse());
            // is_temp_publish starts at "0" on every new detail row.
            cvProCourse.put("is_temp_publish", "0");

            // Duration type and duration are written only for course type 0; for other types they
            // are left out of the detail row.
            if (recordInfo.getCourseType()==0){
                cvProCourse.put("course_duration_type", recordInfo.getDurationType());
                cvProCourse.put("course_duration", recordInfo.getDuration());
            }

            // The detail row is linked to the course only by course_server_id, so it has to be
            // written after the id is derived.
            ApplicationUtil.getInstance().saveCourseInDB("professional_course_detail", null, cvProCourse, context);

            ContentValues cvCO = new ContentValues();
            cvCO.put("course_server_id", local_id + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE);
            ApplicationUtil.getInstance().updateDataInDB("course", cvCO, context, "course_id=" + local_id, null);

            ContentValues cvCourseUser = new ContentValues();
            cvCourseUser.put("visible_status", "0");
            cvCourseUser.put("course_server_id", local_id + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE);
            cvCourseUser.put("user_role", "editingteacher");
            cvCourseUser.put("user_id", ApplicationUtil.userId);
            ApplicationUtil.getInstance().saveCourseInDB("course_user", null, cvCourseUser, context);
        }


        return (String.valueOf(local_id + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE));
    }


    /**
     * Writes the CourseTypeDto's serverChecksum, which getCourseType fills from course_fee, into
     * this course's course_fee. Other columns, including is_sync, are untouched.
     */
    public void updateCourseFee(String courseServerId, CourseTypeDto courseTypeDto){

        ContentValues course_update = new ContentValues();
        course_update.put("course_fee", courseTypeDto.getServerChecksum());
        ApplicationUtil.getInstance().updateDataInDB("course", course_update, context, "course_server_id="+sqlLiteral(courseServerId), null);

    }

    /**
     * Overwrites a session's editable fields, keyed by both the session and the course server id,
     * and marks the session edited. After this call a session that saveSession left at 'N' carries
     * 'E'.
     */
    public void updateSession(InstructorLedSessionBean instructorLedSessionBean){

        ContentValues cv = new ContentValues();
        cv.put("session_name", instructorLedSessionBean.getSessionName());
        cv.put("session_duration",  instructorLedSessionBean.getSessionDuration());
        cv.put("session_duration_type", instructorLedSessionBean.getSessionDurationType());
        cv.put("session_available_during", instructorLedSessionBean.getSessionAvailableDuring());
        cv.put("session_start_time", instructorLedSessionBean.getSessionStartTime());
        cv.put("session_end_time", instructorLedSessionBean.getSessionEndTime());
        // is_sync 0 and status 'E' are set on every update, whatever the earlier status was.
        cv.put("is_sync", 0);
        cv.put("session_status", "E");
        ApplicationUtil.getInstance().updateDataInDB("session_list", cv, context, "session_server_id="+sqlLiteral(instructorLedSessionBean.getSessionServerId())+" and course_server_id="+sqlLiteral(instructorLedSessionBean.getCourseServerId()), null);

    }

    /**
     * Updates the course row (name, fee, summary, image path, is_sync 0), then the
     * professional_course_detail row with the same course_server_id. Duration fields change only
     * for course type 0; for other types the stored values stay. The category isn't changed here.
     */
    public void updateProfessionalCourse(RecordInfo recordInfo, String courseServerId){

        ContentValues course_update = new ContentValues();
        course_update.put("full_name", recordInfo.getFullName());
        course_update.put("course_fee", recordInfo.getCourseFee());
        course_update.put("course_summary", recordInfo.getCourseSummary());
        course_update.put("is_sync", 0);
        course_update.put("image_file_path", recordInfo.getImageFilePath());
        // Only is_sync on the course row flags the change; the detail row has no sync column
        // written.
        ApplicationUtil.getInstance().updateDataInDB("course", course_update, context, " course_server_id="+sqlLiteral(courseServerId), null);

        ContentValues cvProCourse = new ContentValues();
        cvProCourse.put("course_teacher_earning", recordInfo.getTeacherEarning());
        cvProCourse.put("course_featured_teacher_server_id", recordInfo.getFeaturedTeacherId());
        cvProCourse.put("certificate_provided", recordInfo.getCertificateProvided());
        cvProCourse.put("course_talbevel_earning", recordInfo.getPlatformEarning());
        cvProCourse.put("whoshouldgoforcourse", recordInfo.getWhoShouldGoForCourse());
        if (recordInfo.getCourseType()==0){
            cvProCourse.put("course_duration_type", recordInfo.getDurationType());
            cvProCourse.put("course_duration", recordInfo.getDuration());
        }
        ApplicationUtil.getInstance().updateDataInDB("professional_course_detail", cvProCourse, context, " course_server_id="+sqlLiteral(courseServerId), null);

    }

    /**
     * Queues the course for publishing: the course sync sends every course whose isCoursePublished
     * is '0' to the server and sets it to 1 once the server accepts it.
     */
    public void publishCourse(String courseServerId){

        ContentValues publishCourse=new ContentValues();
        publishCourse.put("isCoursePublished",0);
        // The id is bound as a selection argument here instead of being quoted by sqlLiteral.
        ApplicationUtil.getInstance().updateDataInDB("course", publishCourse, context,"course_server_id=?", new String[]{courseServerId});

    }

    /**
     * Program name (index 0) and institution (index 1) of the teacher's latest course of the given
     * category, so that a new closed course starts with them; empty when there is none.
     */
    public ArrayList<String> getProgramAndInstitutionName(String courseMainTypeId){

        // Bound arguments (?) carry the type id and userId, so neither needs quoting. Unlike
        // getLatestCourseInfo, this matches on course_createdby rather than course_user and
        // applies no update_time filter.
        ArrayList<ArrayList<String>> rows = DBAdapter.getInstance(context).getListFromQuery("Select course_program_name, course_institution from course where course_main_type_id = ? and course_createdby = ? order by course_id desc limit 1",
                new String[]{courseMainTypeId, String.valueOf(ApplicationUtil.userId)});
        if (rows != null && rows.size() > 0) {
            // The returned list is the row itself, with its elements in select-list order.
            return rows.get(0);
        }
        return new ArrayList<String>();
    }

    /**
     * Writes a new closed course (is_sync 0, so the course sync uploads it) and its course_user row,
     * like saveCourse, and returns its local server id.
     */
    public String insertClosedCourseData(RecordInfo recordInfo){

        // closedCourseValues supplies the form columns. The owner, format, main type and is_sync
        // columns are added only here, so updateClosedCourseData, which uses the same helper,
        // leaves them as stored.
        ContentValues cv = closedCourseValues(recordInfo);
        cv.put("course_teacher_id", ApplicationUtil.userId);
        cv.put("course_createdby", ApplicationUtil.userId);
        cv.put("course_format_type", "topicblocks");
        // The main type comes from getSelectedCourseTypeId rather than getMainTypeId as in
        // saveCourse.
        cv.put("course_main_type_id", recordInfo.getSelectedCourseTypeId());
        cv.put("is_sync", 0);
        long local_id = ApplicationUtil.getInstance().saveCourseInDB("course", null, cv, context);

        if (local_id > 0) {
            ContentValues cvCourse = new ContentValues();
            // Same derivation as saveCourse: row id plus MAKE_LOCAL_SERVER_ID_DIFFRENCE, written
            // by course_id and reused for course_user and the return value.
            cvCourse.put("course_server_id", local_id + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE);
            ApplicationUtil.getInstance().updateDataInDB("course", cvCourse, context, "course_id=" + local_id, null);

            ContentValues cvCourseUser = new ContentValues();
            cvCourseUser.put("visible_status", "0");
            cvCourseUser.put("course_server_id", local_id + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE);
            cvCourseUser.put("user_role", "editingteacher");
            cvCourseUser.put("user_id", ApplicationUtil.userId);
            ApplicationUtil.getInstance().saveCourseInDB("course_user", null, cvCourseUser, context);
        }
        return (String.valueOf(local_id + ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE));
    }

    /**
     * Updates the closed course recordInfo.getCourseServerId() and marks it edited ('E') for the
     * course sync; returns that id.
     */
    public String updateClosedCourseData(RecordInfo recordInfo){

        // String.valueOf turns the stored id into the text that is bound as the key and returned.
        String courseServerId = String.valueOf(recordInfo.getCourseServerId());
        ContentValues cv = closedCourseValues(recordInfo);
        // Unlike updateSession, this doesn't write is_sync; the change is flagged only through the
        // edit column.
        cv.put("edit", "E");
        ApplicationUtil.getInstance().updateDataInDB("course", cv, context, "course_server_id=?", new String[]{courseServerId});
        return courseServerId;
    }

    /** The course columns that the closed course form fills. */
    private ContentValues closedCourseValues(RecordInfo recordInfo){

        // Shared by insert and update, so a column added here changes both paths.
        ContentValues cv = new ContentValues();
        cv.put("full_name", recordInfo.getCourseName());
        cv.put("short_name", recordInfo.getCourseShortName());
        cv.put("course_summary", recordInfo.getCourseDescription());
        // The start date is stored in update_time. getLatestCourseInfo compares that column with
        // the current time, so a closed course counts there only once its start date has passed.
        cv.put("update_time", recordInfo.getStartDate());
        cv.put("course_end_date", recordInfo.getEndDate());
        cv.put("course_fee", recordInfo.getCourseFee());
        cv.put("course_type", recordInfo.getCourseTypeCode());
        cv.put("course_program_name", recordInfo.getProgramName());
        cv.put("course_institution", recordInfo.getInstitutionName());
        cv.put("web_access", recordInfo.getWebBrowserAccess());
        // The image path is written only when present, so an update without a new image keeps the
        // stored path.
        if (recordInfo.getCourseImage() != null) {
            cv.put("image_file_path", recordInfo.getCourseImage());
        }
        return cv;
    }

    public String checkCourse(RecordInfo videoPlaylistRecordInfo){


        return null;
    }

    /**
     * Turns a value into an SQL literal for the concatenated queries. Null becomes the bare word
     * NULL; anything else becomes its String.valueOf text in single quotes, with inner quotes
     * doubled by DatabaseUtils.sqlEscapeString. For example, 42 gives '42' and it's gives 'it''s'.
     * A null id therefore produces "column=NULL", which SQL never evaluates as true, so such a
     * query or update matches no row.
     */
    private static String sqlLiteral(Object value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }





}
