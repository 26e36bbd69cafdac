/*
 * Reads courses, participants, message summaries, course types and organization details from the
 * app's local database. It turns the positional string rows returned by
 * ApplicationUtil.selectListFromQuery into CourseListDTO, ParticipantListDTO, CourseTypeDto and
 * similar beans, and the last two methods write status columns back through updateDataInDB. Many
 * queries embed the static ApplicationUtil.userId or ApplicationUtil.fname by string
 * concatenation, so those must be set before a call; four list methods reload userId from
 * UserEntity when it is null, blank or "1". ApplicationConstantBase.BUILD_CONFIG and
 * ApplicationUtil.checkApplicationPackage choose between query shapes whose column counts and
 * orders differ, and the mapping code reads fixed indexes that must stay in step with the chosen
 * query. Course lists enrich each row with further per-course calls into CourseEntity for
 * completion, EventsEntity for events and, in two methods, LiveClassEntity for live classes.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.talbevel.app.bean.CategoryListProCourseDto;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.bean.CourseListDTOSerialized;
import com.talbevel.app.bean.CourseTypeDto;
import com.talbevel.app.bean.FileRecord;
import com.talbevel.app.bean.Organisation;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.bean.RecordInfo;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.TalbevelParseLinkMessageActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.Triplet;

import app.logging.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Holds one Context and offers query helpers that run independently of each other. No method
 * caches a result, so every call re-reads the database and uses the value ApplicationUtil.userId
 * has at that moment.
 */
public class CoursesEntity {

    /**
     * Context used by the instance methods for queries, DBAdapter lookups and string resources.
     * getAdminParticipantList also passes it to the ParseReferenceLinkMessage helper instead of
     * its activity argument, so it must be usable for that.
     */
    private Context context;

    /**
     * Stores the context as given; nothing is queried until a method is called.
     */
    public CoursesEntity(Context context) {
        this.context = context;
    }

    /**
     * Looks up one course the current user is enrolled in and returns a DTO filled from the first
     * matching row. When nothing matches it returns an empty DTO rather than null, so callers must
     * test a field such as the course id, not the reference.
     */
    public static CourseListDTO getAllCoursesById(Context activity, String courseId) throws Exception {
        CourseListDTO courseListDTO = new CourseListDTO();

        // Current date in unix timestamp
        long currentUnixTime = ApplicationUtil.getCurrentUnixTime();

        String query = "";
        // With BUILD_CONFIG 1 and a package that passes checkApplicationPackage, the course is
        // returned whatever its visibility. Otherwise the enrolment row also needs
        // cu.visible_status above 0, so a hidden course yields the empty DTO.
        if (ApplicationConstantBase.BUILD_CONFIG == 1 && ApplicationUtil.checkApplicationPackage(activity)) {
            // Both query forms keep only courses whose update_time is non-zero and earlier than
            // the current unix time, so a course stamped later than now is left out as if unknown.
            query = "SELECT c.course_server_id,c.full_name,c.teacher,cu.user_course_enroll_startdate,cu.user_course_enroll_enddate,cu.completion FROM course c JOIN course_user cu ON (c.course_server_id = cu.course_server_id AND cu.user_id = '" + ApplicationUtil.userId + "') WHERE (c.update_time <'" + currentUnixTime + "' AND c.update_time !='0' and c.course_server_id ='" + courseId + "' and  c.update_time !='0') ";
        } else {
            query = "SELECT c.course_server_id,c.full_name,c.teacher,cu.user_course_enroll_startdate,cu.user_course_enroll_enddate,cu.completion FROM course c JOIN course_user cu ON (c.course_server_id = cu.course_server_id AND cu.user_id = '" + ApplicationUtil.userId + "') WHERE (c.update_time <'" + currentUnixTime + "' AND c.update_time !='0' and c.course_server_id ='" + courseId + "' and  c.update_time !='0' and cu.visible_status > 0) ";
        }
        // Rows come back as string lists indexed by select position: 0 course id, 1 full name, 2
        // teacher, 3 and 4 the enrolment start and end.
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, activity);
        if (arr != null && arr.size() > 0) {
            ArrayList<String> listData;
            listData = arr.get(0);

            // Only the first row is used; a second matching enrolment row for the same course and
            // user is ignored.
            courseListDTO.setCourseId(listData.get(0));
            courseListDTO.setCourseFullName(listData.get(1));
            courseListDTO.setTeacher(listData.get(2));
            courseListDTO.setUserCourseEnrolStartDate(listData.get(3));
            courseListDTO.setUserCourseEnrolEndDate(listData.get(4));

            //Course completed percentage details.
            courseListDTO.setCourseData(new CourseEntity(listData.get(0)).getCompletePercentage(listData.get(0)));
        }
        // The returned DTO carries only id, full name, teacher, the two enrolment dates and the
        // completion data from CourseEntity.
        return courseListDTO;
    }

    /**
     * Lists the courses that have a quiz mark graded during the current local day, with the day
     * window built from ApplicationUtil's date helpers; no graded quiz in that window gives an
     * empty list.
     */
    public static List<CourseListDTO> getAllRecentQuizCoursesList(Context activity) throws Exception {

        List<CourseListDTO> courseListDTOS = new ArrayList<CourseListDTO>();

        // Current date in unix timestamp
        long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
        // Current date as text
        String updatedTimeStamp = ApplicationUtil.getDateTime(currentUnixTime);
        // Convert current mid night date to unix timestamp.
        long midNightUnixTimeStamp = ApplicationUtil.getUpdatedTimestampFromDate(updatedTimeStamp + " 00:00");
        // Convert next mid night date to unix timestamp, which is obtained by adding 24hr time.
        long secondsFrom24Hr = 24 * 60 * 60;
        // Worked example: 24 * 60 * 60 = 86400 seconds, so for a midnight value M the window runs
        // from M to M + 86400. Both ends are compared inclusively, so a grade stamped exactly at M
        // + 86400 still counts for today.
        long nextMidNightUnixTimeStamp = midNightUnixTimeStamp + secondsFrom24Hr;
        // The join to quiz keeps only marks whose activity is a quiz, and marks with grading_time
        // '0' are skipped. distinct applies to the whole selected row, and since all four columns
        // describe one course, several graded quizzes of a course collapse into one row.
        String query = "SELECT distinct(am.course_id) ,c.full_name, c.short_name, c.teacher FROM assignment_marks am JOIN course c ON (am.course_id = c.course_server_id AND c.update_time <'" + currentUnixTime + "' AND c.update_time !='0' and cu.visible_status > 0) JOIN course_user cu ON (c.course_server_id = cu.course_server_id AND cu.user_id = '" + ApplicationUtil.userId + "') JOIN quiz q ON (am.activity_server_id = q.quiz_server_id)  WHERE(am.grading_time !='0' AND am.grading_time >= '" + midNightUnixTimeStamp + "' AND am.grading_time <= '" + nextMidNightUnixTimeStamp + "')";

        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, activity);
        if (arr != null && arr.size() > 0) {
            for (int j = 0; j < arr.size(); j++) {
                ArrayList<String> listData;
                listData = arr.get(j);
                CourseListDTO adminMessageListDTO = new CourseListDTO();
                // Row layout: 0 course id, 1 full name, 2 short name, 3 teacher.
                adminMessageListDTO.setCourseId(listData.get(0));

                adminMessageListDTO.setCourseShortName(listData.get(2));
                adminMessageListDTO.setCourseFullName(listData.get(1));
                adminMessageListDTO.setTeacher(listData.get(3));

                courseListDTOS.add(adminMessageListDTO);
            }
        }

        return courseListDTOS;
    }

    /**
     * Builds the admin chat list. Each participant_admin row carries its latest message preview,
     * type, time, sync flag, sender and unread count, and the rows from security_settings follow
     * as admin contacts. The result keeps query order, so participants come first, with the newest
     * conversation on top.
     */
    public List<ParticipantListDTO> getAdminParticipantList(Context activity) throws Exception {

        List<ParticipantListDTO> participantListDTOS = new ArrayList<ParticipantListDTO>();
        ApplicationUtil.getCurrentUnixTime();
        // The message subqueries order by timecreated descending, so the preview, time, sync flag
        // and sender come from the latest matching message; unread counts only messages sent by
        // the participant with type 'unread'. The left join plus group by keeps one row per
        // participant even without messages, in which case those columns are null.
        String query = "SELECT p.participant_server_id ,p.first_name,p.last_name, p.role , (select m.fullmessage from admin_message_inbox m where ((m.useridfrom ='45228' and m.useridto =p.participant_server_id)  or ( m.useridto='" + ApplicationUtil.userId + "' and m.useridfrom=p.participant_server_id)) AND is_deleted !='d'  order by m.timecreated desc) fullmessage , mi.type, (select m.timecreated from admin_message_inbox m where (p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto) and is_deleted !='d' order by m.timecreated desc) timecreated , (select m.is_sync from admin_message_inbox m where p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto order by m.timecreated desc) is_sync,(select m.useridfrom from admin_message_inbox m where p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto order by m.timecreated desc) useridfrom , (select count(type) from admin_message_inbox m where (m.useridfrom=p.participant_server_id) and type='unread') unread ,(select m.mod_name from admin_message_inbox m where p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto and is_deleted !='d' order by m.timecreated desc)mod_name FROM participant_admin p  left join admin_message_inbox mi on  mi.useridfrom=p.participant_server_id  or mi.useridto=p.participant_server_id where p.participant_server_id !='45228'  group by p.participant_server_id order by mi.timecreated desc, LOWER(p.first_name)";
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, activity);
        // The second query reads security_settings entries, matching messages by admin_mobile, and
        // skips the entry whose admin_name equals ApplicationUtil.fname. It has ten columns, one
        // fewer than the first query, and has no mod_name.
        String query1 = " SELECT ss.admin_mobile ,ss.admin_name,ss.admin_name, mi.role , (select m.fullmessage from admin_message_inbox m where ((m.useridfrom ='" + ApplicationUtil.userId + "' and m.useridto = ss.admin_mobile)  or ( m.useridto='" + ApplicationUtil.userId + "' and m.useridfrom= ss.admin_mobile)) AND is_deleted !='d'  order by m.timecreated desc) fullmessage , mi.type, (select m.timecreated from admin_message_inbox m where (ss.admin_mobile=m.useridfrom or  ss.admin_mobile=m.useridto) and is_deleted !='d' order by m.timecreated desc) timecreated, (select m.is_sync from admin_message_inbox m where ss.admin_mobile=m.useridfrom or  ss.admin_mobile=m.useridto order by m.timecreated desc) is_sync,(select m.useridfrom from admin_message_inbox m where ss.admin_mobile=m.useridfrom or  ss.admin_mobile=m.useridto order by m.timecreated desc) useridfrom , (select count(type) from admin_message_inbox m where (m.useridfrom=ss.admin_mobile) and type='unread') unread FROM security_settings ss  left join admin_message_inbox mi on  mi.useridfrom=ss.admin_mobile  or mi.useridto=ss.admin_mobile where ss.admin_name !='" + ApplicationUtil.fname + "'  group by ss.admin_mobile order by mi.timecreated desc, LOWER(ss.admin_name)";
        ArrayList<ArrayList<String>> arr1 = ApplicationUtil.getInstance().selectListFromQuery(query1, activity);
        // Participant rows are mapped first, in the order the first query returned them.
        if (arr != null && arr.size() > 0) {
            for (int j = 0; j < arr.size(); j++) {
                ArrayList<String> listData;
                listData = arr.get(j);
                // For packages under one fixed package prefix, rows whose role text contains
                // "student" are left out; for any other package every row is added.
                if (activity != null && activity.getPackageName() != null && activity.getPackageName().startsWith("com.talbevel.app.ui.vruksha")) {
                    if (listData.get(3).contains("student")) {
                        // students are left out here
                    } else {
                        if (listData != null) {
                            ParticipantListDTO adminMessageListDTO = new ParticipantListDTO();
                            adminMessageListDTO.setParticipantId(listData.get(0));
                            adminMessageListDTO.setFirstName(listData.get(1));
                            adminMessageListDTO.setLastName(listData.get(2));
                            // Any comma in the role text marks several roles and collapses them to
                            // "student_teacher": "teacher,student" becomes "student_teacher",
                            // while a single role such as "teacher" is kept as it is.
                            if (listData.get(3).contains(",")) {
                                adminMessageListDTO.setRole("student_teacher");
                            } else {
                                adminMessageListDTO.setRole(listData.get(3));
                            }
                            // A non-empty preview is passed through ParseReferenceLinkMessage with
                            // the constructor's context. An empty or null preview becomes an empty
                            // SpannableStringBuilder, so the DTO gets an empty message rather than
                            // nothing.
                            if (listData.get(4) != null && !listData.get(4).equals("")) {
                                adminMessageListDTO.setFullmessage(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(listData.get(4), false, false));
                            } else {
                                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                                spannableString.append("");
                                adminMessageListDTO.setFullmessage(spannableString);
                            }
                            // Indexes 5 to 10 are message type, time created, sync flag, sender
                            // id, unread count and mod_name, in select-list order.
                            adminMessageListDTO.setMsgtype(listData.get(5));
                            adminMessageListDTO.setMsgtimecreated(listData.get(6));
                            adminMessageListDTO.setMsgis_sync(listData.get(7));
                            adminMessageListDTO.setMsguseridfrom(listData.get(8));
                            adminMessageListDTO.setMsgCount(listData.get(9));
                            adminMessageListDTO.setModName(listData.get(10));

                            participantListDTOS.add(adminMessageListDTO);
                        }
                    }
                } else {

                    // Same mapping as the filtered branch above; a change to the column layout has
                    // to be made in both places.
                    ParticipantListDTO adminMessageListDTO = new ParticipantListDTO();
                    adminMessageListDTO.setParticipantId(listData.get(0));
                    adminMessageListDTO.setFirstName(listData.get(1));
                    adminMessageListDTO.setLastName(listData.get(2));
                    if (listData.get(3).contains(",")) {
                        adminMessageListDTO.setRole("student_teacher");
                    } else {
                        adminMessageListDTO.setRole(listData.get(3));
                    }
                    if (listData.get(4) != null && !listData.get(4).equals("")) {
                        adminMessageListDTO.setFullmessage(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(listData.get(4), false, false));
                    } else {
                        SpannableStringBuilder spannableString = new SpannableStringBuilder();
                        spannableString.append("");
                        adminMessageListDTO.setFullmessage(spannableString);
                    }
                    adminMessageListDTO.setMsgtype(listData.get(5));
                    adminMessageListDTO.setMsgtimecreated(listData.get(6));
                    adminMessageListDTO.setMsgis_sync(listData.get(7));
                    adminMessageListDTO.setMsguseridfrom(listData.get(8));
                    adminMessageListDTO.setMsgCount(listData.get(9));
                    adminMessageListDTO.setModName(listData.get(10));

                    participantListDTOS.add(adminMessageListDTO);
                }

            }
            // The admin contacts from the second query are appended only inside the check on the
            // first result, so when participant_admin returns no rows the list comes back empty
            // even if security_settings has entries.
            if (arr1 != null && arr1.size() > 0) {
                for (int j = 0; j < arr1.size(); j++) {
                    ArrayList<String> listData;
                    listData = arr1.get(j);
                    if (activity != null && activity.getPackageName() != null && activity.getPackageName().startsWith("com.talbevel.app.ui.vruksha")) {
                        if (listData.get(3).contains("student")) {

                        } else {
                            if (listData != null) {
                                ParticipantListDTO adminMessageListDTO = new ParticipantListDTO();
                                adminMessageListDTO.setParticipantId(listData.get(0));
                                adminMessageListDTO.setFirstName(listData.get(1));
                                adminMessageListDTO.setLastName("");
                                // These contacts get the fixed role "theftadmin" and an empty last
                                // name. Their preview is appended as raw text, without link
                                // parsing.
                                adminMessageListDTO.setRole("theftadmin");
                                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                                spannableString.append(listData.get(4));
                                adminMessageListDTO.setFullmessage(spannableString);
                                adminMessageListDTO.setFullmessage(spannableString);
                                adminMessageListDTO.setMsgtype(listData.get(5));
                                adminMessageListDTO.setMsgtimecreated(listData.get(6));
                                adminMessageListDTO.setMsgis_sync(listData.get(7));
                                adminMessageListDTO.setMsguseridfrom(listData.get(8));
                                adminMessageListDTO.setMsgCount(listData.get(9));
                                participantListDTOS.add(adminMessageListDTO);
                            }
                        }
                    } else {
                        // Same mapping as the package-filtered branch above, for every other
                        // package.
                        ParticipantListDTO adminMessageListDTO = new ParticipantListDTO();
                        adminMessageListDTO.setParticipantId(listData.get(0));
                        adminMessageListDTO.setFirstName(listData.get(1));
                        adminMessageListDTO.setLastName("");
                        adminMessageListDTO.setRole("theftadmin");
                        SpannableStringBuilder spannableString = new SpannableStringBuilder();
                        spannableString.append(listData.get(4));
                        adminMessageListDTO.setFullmessage(spannableString);
                        adminMessageListDTO.setFullmessage(spannableString);
                        adminMessageListDTO.setMsgtype(listData.get(5));
                        adminMessageListDTO.setMsgtimecreated(listData.get(6));
                        adminMessageListDTO.setMsgis_sync(listData.get(7));
                        adminMessageListDTO.setMsguseridfrom(listData.get(8));
                        adminMessageListDTO.setMsgCount(listData.get(9));
                        participantListDTOS.add(adminMessageListDTO);

                    }

                }
            }
        }
        return participantListDTOS;
    }

    /**
     * Returns every participant except the current user and anyone whose first name is 'Admin',
     * sorted by lower-cased first name. Each one is marked "offline", and the role is derived from
     * the stored role text.
     */
    public List<ParticipantListDTO> getAllConferenceParticipantList(Context activity, ArrayList<ArrayList<String>> selectedCourseId, boolean chatAvilable) throws Exception {
        List<ParticipantListDTO> participantListDTOS = new ArrayList<ParticipantListDTO>();
        String query;
        ArrayList<ArrayList<String>> arr;

        ApplicationUtil.getCurrentUnixTime();
        if (selectedCourseId.contains("All") && selectedCourseId.contains("1")) {
            selectedCourseId.remove(0);
        }
        String courseIdSeletedCourse = "";

        if (selectedCourseId != null && selectedCourseId.size() > 0) {
            for (int i = 0; i < selectedCourseId.size(); i++) {
                if (i == selectedCourseId.size() - 1) {
                    String id = selectedCourseId.get(i).get(1);
                    courseIdSeletedCourse = courseIdSeletedCourse + (" (p.course_server_id = '" + id + "' OR  p.course_server_id  LIKE '%," + id + ",%'  OR p.course_server_id  LIKE '%," + id + "'  OR  p.course_server_id  LIKE '" + id + ",%') ");
                } else {
                    String id = selectedCourseId.get(i).get(1);
                    courseIdSeletedCourse = courseIdSeletedCourse + (" (p.course_server_id = '" + id + "' OR  p.course_server_id  LIKE '%," + id + ",%'  OR p.course_server_id  LIKE '%," + id + "'  OR  p.course_server_id  LIKE '" + id + ",%') OR ");
                }

            }
        }
        // group by participant id collapses participants stored in several rows into one entry.
        query = "SELECT p.participant_server_id ,p.first_name, p.last_name, p.role,p.email,p.photo_url , p.organizer_name, p.designation  from participant p   where p.participant_server_id != '" + ApplicationUtil.userId + "' and p.first_name != 'Admin'  group by p.participant_server_id  order by  LOWER(p.first_name)";

        arr = ApplicationUtil.getInstance().selectListFromQuery(query, activity);
        if (arr != null && arr.size() > 0) {
            for (int j = 0; j < arr.size(); j++) {
                ArrayList<String> listData;
                listData = arr.get(j);
                // Row layout: 0 id, 1 first name, 2 last name, 3 role text, 4 email, 5 photo URL,
                // 6 organizer name, 7 designation.
                ParticipantListDTO participantListDTO = new ParticipantListDTO();
                participantListDTO.setParticipantId(listData.get(0));
                participantListDTO.setFirstName(listData.get(1));
                participantListDTO.setLastName(listData.get(2));
                participantListDTO.setUserType("offline");
                participantListDTO.setEmail(listData.get(4));
                participantListDTO.setPhotoURL(listData.get(5));
                participantListDTO.setOrganisation(listData.get(6));
                participantListDTO.setDesignation(listData.get(7));
                // Role text is matched by substring. Text containing both "student" and "teacher"
                // gives "student_teacher", text containing one of them gives that role, and text
                // containing neither leaves the role setter uncalled.
                if (listData.get(3).contains("student") && listData.get(3).contains("teacher"))
                    participantListDTO.setRole("student_teacher");
                else if (listData.get(3).contains("student")) {
                    participantListDTO.setRole("student");
                } else if (listData.get(3).contains("teacher")) {
                    participantListDTO.setRole("teacher");

                }
                participantListDTOS.add(participantListDTO);
            }
        }
        return participantListDTOS;
    }

    /**
     * Returns the names of all courses of a participant.
     *
     * @param partId Contains the participant id.
     * @return ArrayList<ArrayList<String>>
     */
    public ArrayList<ArrayList<String>> getAllCourseName(String partId) throws Exception {
        // distinct drops repeated course names, and partId is compared as quoted text. Rows hold
        // only the full name.
        String query = "SELECT   distinct c.full_name from participant p join course c on  p.course_server_id= c.course_server_id  where p.participant_server_id='" + partId + "'";
        return ApplicationUtil.getInstance().selectListFromQuery(query, context);
    }

    /**
     * Returns all the courses of the current user.
     *
     * @return ArrayList<ArrayList<String>>
     */
    public ArrayList<ArrayList<String>> getAllCourses() {

        // Only courses with a non-zero update_time earlier than now are listed, ordered by the
        // user's role in the course and then by full name. Rows are [full name, course id], and
        // visibility is not checked.
        long currentUnixTime = ApplicationUtil.getCurrentUnixTime();

        String query = "SELECT c.full_name, c.course_server_id from course c  JOIN course_user cu ON (cu.course_server_id = c.course_server_id AND cu.user_id = '" + ApplicationUtil.userId + "') where c.update_time <'" + currentUnixTime + "' AND c.update_time !='0' order by cu.user_role, c.full_name";
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);

        return arr;
    }

    /**
     * Builds a DTO with completion data and events for every visible course of the current user.
     * c.* and cu.* are read by position, so the indexes below follow the concatenated course
     * columns and then the course_user columns in their table order.
     */
    public List<CourseListDTO> getAllCoursesCompletionList() throws Exception {
        List<CourseListDTO> courseListDTOS = new ArrayList<CourseListDTO>();
        long currentUnixTime = ApplicationUtil.getCurrentUnixTime();

        String query = "SELECT c.*, cu.* FROM course c JOIN course_user cu ON (c.course_server_id = cu.course_server_id AND cu.user_id = '" + ApplicationUtil.userId + "') WHERE (c.update_time <'" + currentUnixTime + "' AND c.update_time !='0' and cu.visible_status > 0) order by cu.user_role, c.full_name ";
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);

        if (arr != null && arr.size() > 0) {

            for (int j = 0; j < arr.size(); j++) {
                ArrayList<String> listData;
                listData = arr.get(j);

                CourseListDTO courseListDTO = new CourseListDTO();
                // Index 1 holds the course server id, and 2, 3 and 5 the full name, short name and
                // teacher; 11, 13 and 14 give completion and the enrolment end and start. Adding
                // or reordering a column in either table shifts these reads.
                courseListDTO.setCourseId(listData.get(1));
                courseListDTO.setCourseShortName(listData.get(3));
                courseListDTO.setCourseFullName(listData.get(2));
                courseListDTO.setTeacher(listData.get(5));
                courseListDTO.setCompletion(listData.get(11));
                courseListDTO.setUserCourseEnrolEndDate(listData.get(14));
                courseListDTO.setUserCourseEnrolStartDate(listData.get(13));

                //Course completed percentage details.
                courseListDTO.setCourseData(new CourseEntity(listData.get(1)).getCompletePercentage(listData.get(1)));
                long currentUnixTime1 = ApplicationUtil.getCurrentUnixTime();
                // Each row triggers a completion lookup in CourseEntity and an event query in
                // EventsEntity keyed by the course full name at index 2, with the current time
                // taken afresh per row.
                courseListDTO.setEventList(new EventsEntity().loadEventList(2, currentUnixTime1, 0L, listData.get(2)));
                courseListDTOS.add(courseListDTO);
            }
        }
        return courseListDTOS;
    }

    /**
     * Returns the enrollment dates of all visible courses of the current user.
     *
     * @return ArrayList<ArrayList<String>>
     */
    public ArrayList<ArrayList<String>> getAllCoursesEnrollDate() {
        // Rows are [start date, end date, course id] for enrolments whose visible_status is not 0.
        // Unlike most queries here, userId is inserted without quotes.
        ArrayList<ArrayList<String>> courseListDTOS = ApplicationUtil.getInstance().uploadListFromDB("course_user", new String[]{"user_course_enroll_startdate", "user_course_enroll_enddate", "course_server_id"}, "visible_status != 0  AND user_id = " + ApplicationUtil.userId, context);

        return courseListDTOS;
    }

    /**
     * Takes a course server id and returns [full name, course id] for it when the course is
     * visible to the current user and its update_time is non-zero and earlier than now.
     */
    public ArrayList<ArrayList<String>> getAllCoursesIdByName(String courseId) {

        long currentUnixTime = ApplicationUtil.getCurrentUnixTime();

        String query = "SELECT c.full_name, c.course_server_id from course c  JOIN course_user cu ON (cu.course_server_id = c.course_server_id AND cu.user_id = '" + ApplicationUtil.userId + "' AND cu.visible_status > '0') WHERE (update_time <'" + currentUnixTime + "' AND update_time !='0' ) and c.course_server_id = '" + courseId + " 'order by full_name";
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);

        return arr;
    }

    /**
     * Joins the server ids of the user's visible, already-updated courses into one comma-separated
     * string in full-name order. For ids 4 and 9 the loop builds "4,9," and the trailing comma is
     * cut to give "4,9"; no rows give an empty string.
     */
    public String getAllCoursesIds() {
        long currentUnixTime = ApplicationUtil.getCurrentUnixTime();

        String query = "SELECT c.course_server_id from course c  JOIN course_user cu ON (cu.course_server_id = c.course_server_id AND cu.user_id = '" + ApplicationUtil.userId + "' AND cu.visible_status > '0') WHERE (update_time <'" + currentUnixTime + "' AND update_time !='0' ) order by full_name";
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        String courseIds = "";
        if (arr != null && !arr.isEmpty()) {

            for (int j = 0; j < arr.size(); j++) {
                courseIds = courseIds + arr.get(j).get(0) + ",";
            }
            if (courseIds != null && courseIds.length() > 0)
                courseIds = courseIds.substring(0, courseIds.length() - 1);
        }
        return courseIds;
    }

    /**
     * Builds the main course list for the current user from one of four query shapes chosen by
     * BUILD_CONFIG, checkApplicationPackage and isAdmin, then enriches every row with live
     * classes, completion and events. Each row triggers several further queries, so the cost grows
     * with the number of courses.
     */
    public List<CourseListDTO> getAllCoursesList(Context activity, boolean isAdmin) throws Exception {
        LiveClassEntity liveClassEntity = new LiveClassEntity(activity);
        // A null, blank or "1" user id is replaced with the id stored by UserEntity before any
        // query is built. The value is written to the shared static field, so later calls see it
        // too.
        if (ApplicationUtil.userId == null || ApplicationUtil.userId.trim().equals("") || ApplicationUtil.userId.equals("1")) {
            ApplicationUtil.userId = new UserEntity().getUserIdFromDB();
        }
        long currentUnixTime = ApplicationUtil.getCurrentUnixTime();

        String query = "";
        // The BUILD_CONFIG 1 queries read fifteen columns, or sixteen in the non-package branch,
        // which adds cu.is_reprentative at index 13. They inner-join the type table mct on type
        // and currency, so a course whose type and currency have no mct row is left out.
        if (ApplicationConstantBase.BUILD_CONFIG == 1)
            if (ApplicationUtil.checkApplicationPackage(context)) {
                // For an admin the list takes visible_status 1 and -1, ordered with 1 first. For
                // others every enrolment with a non-zero update_time is listed, whatever its
                // visibility.
                if (isAdmin)
                    query = "Select c.course_server_id,c.full_name,c.short_name,c.update_time,c.teacher,c.course_summary,c.course_enrollment_type,c.course_program_name,c.course_institution,c.course_end_date,c.course_fee,c.course_currency,cu.visible_status,mct.max_talbevel_amount,mct.fullname from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "') join talbevel_course_type mct on(mct.shortname=c.course_type and mct.currency=c.course_currency) where c.update_time!='0' and (cu.visible_status='1'  or cu.visible_status='-1') order by cu.visible_status DESC";
                else
                    query = "Select c.course_server_id,c.full_name,c.short_name,c.update_time,c.teacher,c.course_summary,c.course_enrollment_type,c.course_program_name,c.course_institution,c.course_end_date,c.course_fee,c.course_currency,cu.visible_status,mct.max_talbevel_amount,mct.fullname from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "') join talbevel_course_type mct on(mct.shortname=c.course_type and mct.currency=c.course_currency) where c.update_time!='0'  order by cu.user_role, c.full_name ";
            } else {
                // The non-package build 1 query requires an update_time earlier than now and a
                // visible_status of exactly 1.
                query = "Select c.course_server_id,c.full_name,c.short_name,c.update_time,c.teacher,c.course_summary,c.course_enrollment_type,c.course_program_name,c.course_institution,c.course_end_date,c.course_fee,c.course_currency,cu.visible_status,cu.is_reprentative,mct.max_talbevel_amount,mct.fullname from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "')join talbevel_course_type mct on(mct.shortname=c.course_type and mct.currency=c.course_currency) where c.update_time<'" + currentUnixTime + "' and cu.visible_status='1' order by cu.user_role, c.full_name ";
            }
        else
            query = "Select distinct  c.course_server_id,c.full_name,c.short_name,cu.user_course_enroll_startdate,c.teacher,c.course_summary,c.course_format_type,count(t.course_server_id) AS topicCount FROM course c LEFT JOIN topic t ON (c.course_server_id=t.course_server_id and t.visible=1) LEFT JOIN course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "') where c.update_time<'" + currentUnixTime + "'and cu.visible_status='1' GROUP BY c.course_server_id";
        // In other builds the eight-column query counts the visible topics of each course through
        // the left join, giving 0 for a course with none, and groups by course id. The
        // visible_status test in WHERE keeps only courses with a visible enrolment for the user.
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, activity);

        List<CourseListDTO> courseListDTOS = new ArrayList<CourseListDTO>();
        // Rows are mapped in query order; a null or empty result gives an empty list.
        if (arr != null && arr.size() > 0) {
            for (int j = 0; j < arr.size(); j++) {
                CourseListDTO courseListDTO = new CourseListDTO();
                // Live classes are loaded first from column 0, which holds the course server id in
                // every query shape.
                courseListDTO.setLiveClassesData(liveClassEntity.getAllLiveClassesList(arr.get(j).get(0)));
                courseListDTO.setCourseId(arr.get(j).get(0));
                courseListDTO.setCourseFullName(arr.get(j).get(1));
                courseListDTO.setCourseShortName(arr.get(j).get(2));
                // Columns 3, 6 and 7 mean different fields per build. In the eight-column query
                // they are enrolment start, format type and topic count; in build 1 they are
                // update_time, enrolment type and program name, which the block below reads again.
                courseListDTO.setUserCourseEnrolStartDate(arr.get(j).get(3));
                courseListDTO.setTeacher(arr.get(j).get(4));
                courseListDTO.setCourseSummary(arr.get(j).get(5));
                courseListDTO.setCourseFormatType(arr.get(j).get(6));
                courseListDTO.setNoOfTopic(arr.get(j).get(7));
                // Build 1 only: 8 to 11 are institution, end date, fee and currency. The package
                // branch then reads visibility, the mct maximum amount as commission and the mct
                // full name as course type at 12 to 14. The other branch parses is_reprentative at
                // 13 as an int, so a null there throws and aborts the whole list, and it shifts
                // the last two reads to 14 and 15.
                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                    courseListDTO.setEnrollmentType(arr.get(j).get(6));
                    courseListDTO.setProgram_name(arr.get(j).get(7));
                    courseListDTO.setCourse_institution(arr.get(j).get(8));
                    courseListDTO.setUserCourseEnrolEndDate(arr.get(j).get(9));
                    courseListDTO.setCourseFee(arr.get(j).get(10));
                    courseListDTO.setCourseCurrency(arr.get(j).get(11));
                    if (ApplicationUtil.checkApplicationPackage(context)) {
                        courseListDTO.setCoursevisible(arr.get(j).get(12));
                        courseListDTO.setCourseCommission(arr.get(j).get(13));
                        courseListDTO.setCourseType(arr.get(j).get(14));
                    } else {
                        courseListDTO.setRepresentativeStatus(Integer.parseInt(arr.get(j).get(13)));
                        courseListDTO.setCourseCommission(arr.get(j).get(14));
                        courseListDTO.setCourseType(arr.get(j).get(15));
                    }
                }
                //Course completed percentage details.
                courseListDTO.setCourseData(new CourseEntity(courseListDTO.getCourseId()).getCompletePercentage(courseListDTO.getCourseId()));
                EventsEntity eventsEntity = new EventsEntity();
                final long currentUnixTime1 = ApplicationUtil.getCurrentUnixTime();
                // Events come from loadCourseEvent by course id in build 1 with a passing package
                // check, and otherwise from loadEventList keyed by the course full name.
                if (ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.BUILD_CONFIG == 1)
                    courseListDTO.setEventCourseListBeanArrayList(eventsEntity.loadCourseEvent(courseListDTO.getCourseId(), ApplicationUtil.checkApplicationPackage(context)));
                else
                    courseListDTO.setEventList(eventsEntity.loadEventList(2, currentUnixTime1, 0L, courseListDTO.getCourseFullName()));

                courseListDTOS.add(courseListDTO);
            }
        }
        return courseListDTOS;
    }

    /**
     * Same per-row enrichment as getAllCoursesList, but it always uses the eight-column
     * topic-count query grouped by c.course_id, with no admin or build-specific query shape.
     */
    public List<CourseListDTO> getAllCoursesListProgressGraph(Context activity, boolean isAdmin) throws Exception {
        LiveClassEntity liveClassEntity = new LiveClassEntity(activity);
        if (ApplicationUtil.userId == null || ApplicationUtil.userId.trim().equals("") || ApplicationUtil.userId.equals("1")) {
            ApplicationUtil.userId = new UserEntity().getUserIdFromDB();
        }
        long currentUnixTime = ApplicationUtil.getCurrentUnixTime();

        String query = "";

        // Visible topic counts come from the left join on topic. The visible_status test in WHERE
        // drops courses without a visible enrolment for the user.
        query = "Select distinct  c.course_server_id,c.full_name,c.short_name,cu.user_course_enroll_startdate,c.teacher,c.course_summary,c.course_format_type,count(t.course_server_id) AS topicCount FROM course c LEFT JOIN topic t ON (c.course_server_id=t.course_server_id and t.visible=1) LEFT JOIN course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "') where c.update_time<'" + currentUnixTime + "'and cu.visible_status='1' GROUP BY c.course_id ";
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, activity);

        List<CourseListDTO> courseListDTOS = new ArrayList<CourseListDTO>();
        if (arr != null && arr.size() > 0) {
            for (int j = 0; j < arr.size(); j++) {
                CourseListDTO courseListDTO = new CourseListDTO();
                courseListDTO.setLiveClassesData(liveClassEntity.getAllLiveClassesList(arr.get(j).get(0)));
                courseListDTO.setCourseId(arr.get(j).get(0));
                courseListDTO.setCourseFullName(arr.get(j).get(1));
                courseListDTO.setCourseShortName(arr.get(j).get(2));
                courseListDTO.setUserCourseEnrolStartDate(arr.get(j).get(3));
                courseListDTO.setTeacher(arr.get(j).get(4));
                courseListDTO.setCourseSummary(arr.get(j).get(5));
                courseListDTO.setCourseFormatType(arr.get(j).get(6));
                courseListDTO.setNoOfTopic(arr.get(j).get(7));
                // The query above selects the standard build's eight columns in either build, so the ESP
                // build's columns are read only from a row that has them.
                if (ApplicationConstantBase.BUILD_CONFIG == 1 && arr.get(j).size() > 8) {
                    courseListDTO.setEnrollmentType(arr.get(j).get(6));
                    courseListDTO.setProgram_name(arr.get(j).get(7));
                    courseListDTO.setCourse_institution(arr.get(j).get(8));
                    courseListDTO.setUserCourseEnrolEndDate(arr.get(j).get(9));
                    courseListDTO.setCourseFee(arr.get(j).get(10));
                    courseListDTO.setCourseCurrency(arr.get(j).get(11));
                    if (ApplicationUtil.checkApplicationPackage(context)) {
                        courseListDTO.setCoursevisible(arr.get(j).get(12));
                        courseListDTO.setCourseCommission(arr.get(j).get(13));
                        courseListDTO.setCourseType(arr.get(j).get(14));
                    } else {
                        courseListDTO.setRepresentativeStatus(Integer.parseInt(arr.get(j).get(13)));
                        courseListDTO.setCourseCommission(arr.get(j).get(14));
                        courseListDTO.setCourseType(arr.get(j).get(15));
                    }
                }
                //Course completed percentage details.
                courseListDTO.setCourseData(new CourseEntity(courseListDTO.getCourseId()).getCompletePercentage(courseListDTO.getCourseId()));
                EventsEntity eventsEntity = new EventsEntity();
                final long currentUnixTime1 = ApplicationUtil.getCurrentUnixTime();
                if (ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.BUILD_CONFIG == 1)
                    courseListDTO.setEventCourseListBeanArrayList(eventsEntity.loadCourseEvent(courseListDTO.getCourseId(), ApplicationUtil.checkApplicationPackage(context)));
                else
                    courseListDTO.setEventList(eventsEntity.loadEventList(2, currentUnixTime1, 0L, courseListDTO.getCourseFullName()));

                courseListDTOS.add(courseListDTO);
            }
        }
        return courseListDTOS;
    }

    /**
     * Returns course names and ids for the user. With BUILD_CONFIG 1 and a passing package check,
     * rows are [full name, id, organization id, organization logo URL] for every enrolment.
     * Otherwise they are [full name, id, short name] for visible, already-updated courses, so
     * callers must not assume one row width.
     */
    public ArrayList<ArrayList<String>> getAllCoursesName() {
        long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
        String query;
        if (ApplicationConstantBase.BUILD_CONFIG == 1 && ApplicationUtil.checkApplicationPackage(context))
            query = "SELECT c.full_name, c.course_server_id,c.organization_id,c.organization_logo_url from course c  JOIN course_user cu ON (cu.course_server_id = c.course_server_id AND cu.user_id = '" + ApplicationUtil.userId + "')";
        else
            query = "SELECT c.full_name, c.course_server_id, c.short_name from course c  JOIN course_user cu ON (cu.course_server_id = c.course_server_id AND cu.user_id = '" + ApplicationUtil.userId + "' AND cu.visible_status > '0')  WHERE (update_time <'" + currentUnixTime + "' AND update_time !='0' )";
        return ApplicationUtil.getInstance().selectListFromQuery(query, context);
    }

    /**
     * Lists participants who share any selected course, with their last message preview and unread
     * count. With chatAvilable, the online type from participant_online is added and ranks first
     * in the ordering. Each element of selectedCourseId is a row whose index 1 holds a course id.
     */
    public List<ParticipantListDTO> getAllParticipantCompletionList(Context activity, ArrayList<ArrayList<String>> selectedCourseId, boolean chatAvilable) {

        List<ParticipantListDTO> participantListDTOS = new ArrayList<ParticipantListDTO>();
        String query;
        ArrayList<ArrayList<String>> arr = new ArrayList<ArrayList<String>>();

        ApplicationUtil.getCurrentUnixTime();
        if (selectedCourseId.contains("All") && selectedCourseId.contains("1")) {
            selectedCourseId.remove(0);
        }
        String courseIdSeletedCourse = "";

        // Each selected id adds a bracketed test joined by OR. Because a participant's
        // course_server_id holds comma-separated ids, the four patterns match the id alone, in the
        // middle, at the end or at the start. For id 7, "7", "3,7,9", "3,7" and "7,9" match, while
        // "17,3" and "3,17" do not.
        if (selectedCourseId != null && selectedCourseId.size() > 0) {
            for (int i = 0; i < selectedCourseId.size(); i++) {
                // The last id gets no trailing OR, so ids 4 and 7 give "(tests for 4) OR (tests
                // for 7)".
                if (i == selectedCourseId.size() - 1) {
                    String id = selectedCourseId.get(i).get(1);
                    courseIdSeletedCourse = courseIdSeletedCourse + (" (p.course_server_id = '" + id + "' OR  p.course_server_id  LIKE '%," + id + ",%'  OR p.course_server_id  LIKE '%," + id + "'  OR  p.course_server_id  LIKE '" + id + ",%') ");
                } else {
                    String id = selectedCourseId.get(i).get(1);
                    courseIdSeletedCourse = courseIdSeletedCourse + (" (p.course_server_id = '" + id + "' OR  p.course_server_id  LIKE '%," + id + ",%'  OR p.course_server_id  LIKE '%," + id + "'  OR  p.course_server_id  LIKE '" + id + ",%') OR ");
                }

            }
        }
        // With chat on, the current user is left out by id and row index 11 is po.type. With chat
        // off, participants are left out when their first name equals the trimmed
        // ApplicationUtil.fname, and the row has only eleven columns.
        if (chatAvilable)
            query = "SELECT   p.participant_server_id ,p.first_name,p.last_name, p.role ,p.course_server_id,  (select m.fullmessage from message_inbox m where ((m.useridfrom ='" + ApplicationUtil.userId + "' and m.useridto =p.participant_server_id)  or ( m.useridto='" + ApplicationUtil.userId + "' and m.useridfrom=p.participant_server_id)) AND is_deleted !='d'  order by m.timecreated desc) fullmessage , mi.type, (select m.timecreated from message_inbox m where (p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto) and is_deleted !='d' order by m.timecreated desc) timecreated, (select m.is_sync from message_inbox m where p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto order by m.timecreated desc) is_sync,(select m.useridfrom from message_inbox m where p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto order by m.timecreated desc) useridfrom , (select count(type) from message_inbox m where (m.useridfrom=p.participant_server_id) and type='unread') unread, po.type FROM participant p left JOIN participant_online po ON (po.participant_id = p.participant_server_id  )  left join message_inbox mi on  mi.useridfrom=p.participant_server_id  or mi.useridto=p.participant_server_id where p.participant_server_id !='" + ApplicationUtil.userId + "' AND (" + courseIdSeletedCourse + ") group by p.participant_server_id  order by  po.type desc, mi.timecreated desc";
        else
            query = "SELECT   p.participant_server_id ,p.first_name,p.last_name, p.role ,p.course_server_id,  (select m.fullmessage from message_inbox m where ((m.useridfrom ='" + ApplicationUtil.userId + "' and m.useridto =p.participant_server_id)  or ( m.useridto='" + ApplicationUtil.userId + "' and m.useridfrom=p.participant_server_id)) AND is_deleted !='d'  order by m.timecreated desc) fullmessage , mi.type, (select m.timecreated from message_inbox m where (p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto) and is_deleted !='d' order by m.timecreated desc) timecreated, (select m.is_sync from message_inbox m where p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto order by m.timecreated desc) is_sync,(select m.useridfrom from message_inbox m where p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto order by m.timecreated desc) useridfrom , (select count(type) from message_inbox m where (m.useridfrom=p.participant_server_id) and type='unread') unread FROM participant p  left join message_inbox mi on  mi.useridfrom=p.participant_server_id  or mi.useridto=p.participant_server_id where p.first_name !='" + ApplicationUtil.fname.trim() + "' AND (" + courseIdSeletedCourse + ") group by p.participant_server_id order by mi.timecreated desc, LOWER(p.first_name)";

        // The query runs only when at least one course is selected. Otherwise the course test
        // would be empty, and arr stays the empty list created above, so the method returns an
        // empty list.
        if (selectedCourseId != null && selectedCourseId.size() > 0)
            arr = ApplicationUtil.getInstance().selectListFromQuery(query, activity);

        if (arr != null && arr.size() > 0) {
            for (int j = 0; j < arr.size(); j++) {
                ArrayList<String> listData;
                listData = arr.get(j);
                // For packages under the fixed package prefix, participants whose role text
                // contains "student" are left out.
                if (activity != null && activity.getPackageName() != null && activity.getPackageName().startsWith("com.talbevel.app.ui.vruksha")) {
                    if (listData.get(3).contains("student")) {

                    } else {
                        if (listData != null) {
                            ParticipantListDTO participantListDTO = new ParticipantListDTO();
                            // Index 4 is the participant's raw course_server_id text, which may
                            // hold several comma-separated ids.
                            participantListDTO.setCourseId(listData.get(4));
                            participantListDTO.setParticipantId(listData.get(0));
                            participantListDTO.setFirstName(listData.get(1));
                            participantListDTO.setLastName(listData.get(2));
                            if (chatAvilable)
                                participantListDTO.setUserType(listData.get(11));
                            else
                                participantListDTO.setUserType("offline");
                            if (listData.get(3).contains("student") && listData.get(3).contains("teacher"))
                                participantListDTO.setRole("student_teacher");
                            else if (listData.get(3).contains("student")) {
                                participantListDTO.setRole("student");
                            } else if (listData.get(3).contains("teacher")) {
                                participantListDTO.setRole("teacher");

                            }
                            // Index 5 is the latest message text, parsed for links with the
                            // activity argument; empty or null text gives an empty
                            // SpannableStringBuilder.
                            if (listData.get(5) != null && !listData.get(5).equals("")) {
                                participantListDTO.setFullmessage(new TalbevelParseLinkMessageActivity(activity).ParseReferenceLinkMessage(listData.get(5), false, false));
                            } else {
                                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                                spannableString.append("");
                                participantListDTO.setFullmessage(spannableString);
                            }
                            // Indexes 6 to 10 are message type, latest time, sync flag, sender id
                            // and unread count.
                            participantListDTO.setMsgtype(listData.get(6));
                            participantListDTO.setMsgtimecreated(listData.get(7));
                            participantListDTO.setMsgis_sync(listData.get(8));
                            participantListDTO.setMsguseridfrom(listData.get(9));
                            participantListDTO.setMsgCount(listData.get(10));
                            participantListDTOS.add(participantListDTO);
                        }
                    }
                } else {

                    // Same mapping as the filtered branch, for every other package.
                    ParticipantListDTO participantListDTO = new ParticipantListDTO();
                    participantListDTO.setCourseId(listData.get(4));
                    participantListDTO.setParticipantId(listData.get(0));
                    participantListDTO.setFirstName(listData.get(1));
                    participantListDTO.setLastName(listData.get(2));
                    if (chatAvilable)
                        participantListDTO.setUserType(listData.get(11));
                    else
                        participantListDTO.setUserType("offline");
                    if (listData.get(3).contains("student") && listData.get(3).contains("teacher"))
                        participantListDTO.setRole("student_teacher");
                    else if (listData.get(3).contains("student")) {
                        participantListDTO.setRole("student");
                    } else if (listData.get(3).contains("teacher")) {
                        participantListDTO.setRole("teacher");

                    }
                    if (listData.get(5) != null && !listData.get(5).equals("")) {
                        participantListDTO.setFullmessage(new TalbevelParseLinkMessageActivity(activity).ParseReferenceLinkMessage(listData.get(5), false, false));
                    } else {
                        SpannableStringBuilder spannableString = new SpannableStringBuilder();
                        spannableString.append("");
                        participantListDTO.setFullmessage(spannableString);
                    }
                    participantListDTO.setMsgtype(listData.get(6));
                    participantListDTO.setMsgtimecreated(listData.get(7));
                    participantListDTO.setMsgis_sync(listData.get(8));
                    participantListDTO.setMsguseridfrom(listData.get(9));
                    participantListDTO.setMsgCount(listData.get(10));
                    participantListDTOS.add(participantListDTO);

                }

            }


        }

        return participantListDTOS;
    }

    /**
     * Lists participants of the selected courses, or of all courses when nothing is selected,
     * without message data. chatAvilable switches the exclusion from first name to user id, adds
     * the online type at index 4 and orders by it.
     */
    public List<ParticipantListDTO> getAllParticipantList(Context activity, ArrayList<ArrayList<String>> selectedCourseId, boolean chatAvilable) throws Exception {
        List<ParticipantListDTO> participantListDTOS = new ArrayList<ParticipantListDTO>();
        String query;

        ApplicationUtil.getCurrentUnixTime();
        if (selectedCourseId.contains("All") && selectedCourseId.contains("1")) {
            selectedCourseId.remove(0);
        }
        String courseIdSeletedCourse = "";
        // Builds the same chain of four LIKE tests per selected id as
        // getAllParticipantCompletionList, reading each id from index 1 of its selected row.
        for (int i = 0; i < selectedCourseId.size(); i++) {
            if (i == selectedCourseId.size() - 1) {
                String id = selectedCourseId.get(i).get(1);
                courseIdSeletedCourse = courseIdSeletedCourse + (" (p.course_server_id = '" + id + "' OR  p.course_server_id  LIKE '%," + id + ",%'  OR p.course_server_id  LIKE '%," + id + "'  OR  p.course_server_id  LIKE '" + id + ",%') ");
            } else {
                String id = selectedCourseId.get(i).get(1);
                courseIdSeletedCourse = courseIdSeletedCourse + (" (p.course_server_id = '" + id + "' OR  p.course_server_id  LIKE '%," + id + ",%'  OR p.course_server_id  LIKE '%," + id + "'  OR  p.course_server_id  LIKE '" + id + ",%') OR ");
            }

        }
        // An empty selection leaves the filter string empty and picks the unfiltered queries.
        // These list every participant except the current user's id with chat on, or except those
        // whose first name equals fname with chat off.
        if (selectedCourseId != null && selectedCourseId.size() == 0 && courseIdSeletedCourse.isEmpty()) {
            if (chatAvilable)
                query = "SELECT p.participant_server_id ,p.first_name, p.last_name, p.role,po.type  from participant p left JOIN participant_online po ON (po.participant_id = p.participant_server_id  )   where p.participant_server_id != '" + ApplicationUtil.userId + "' group by p.participant_server_id  order by po.type desc";
            else
                query = "SELECT p.participant_server_id ,p.first_name, p.last_name, p.role  from participant p   where p.first_name != '" + ApplicationUtil.fname + "'  group by p.participant_server_id  order by  LOWER(p.first_name)";
        } else {
            // The filtered forms wrap the OR chain in parentheses after AND, so the OR terms
            // cannot bypass the exclusion of the current user.
            if (chatAvilable)
                query = "SELECT p.participant_server_id ,p.first_name, p.last_name, p.role,po.type  from participant p left JOIN participant_online po ON (po.participant_id = p.participant_server_id  )   where p.participant_server_id != '" + ApplicationUtil.userId + "' AND (" + courseIdSeletedCourse + ")  group by p.participant_server_id  order by po.type desc";
            else
                query = "SELECT p.participant_server_id ,p.first_name, p.last_name, p.role  from participant p   where p.first_name != '" + ApplicationUtil.fname + "' AND (" + courseIdSeletedCourse + ")  group by p.participant_server_id  order by  LOWER(p.first_name)";
        }

        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, activity);

        if (arr != null && arr.size() > 0) {
            for (int j = 0; j < arr.size(); j++) {
                ArrayList<String> listData;
                listData = arr.get(j);
                // Students are left out for the fixed package prefix, as in the other participant
                // lists.
                if (activity != null && activity.getPackageName() != null && activity.getPackageName().startsWith("com.talbevel.app.ui.vruksha")) {
                    if (listData.get(3).contains("student")) {

                    } else {
                        if (listData != null) {
                            ParticipantListDTO participantListDTO = new ParticipantListDTO();
                            participantListDTO.setParticipantId(listData.get(0));
                            participantListDTO.setFirstName(listData.get(1));
                            participantListDTO.setLastName(listData.get(2));
                            // The online status is read from index 4 only with chat on; with chat
                            // off every participant is marked "offline".
                            if (chatAvilable)
                                participantListDTO.setUserType(listData.get(4));
                            else
                                participantListDTO.setUserType("offline");
                            if (listData.get(3).contains("student") && listData.get(3).contains("teacher"))
                                participantListDTO.setRole("student_teacher");
                            else if (listData.get(3).contains("student")) {
                                participantListDTO.setRole("student");
                            } else if (listData.get(3).contains("teacher")) {
                                participantListDTO.setRole("teacher");

                            }
                            participantListDTOS.add(participantListDTO);
                        }
                    }
                } else {

                    ParticipantListDTO participantListDTO = new ParticipantListDTO();
                    participantListDTO.setParticipantId(listData.get(0));
                    participantListDTO.setFirstName(listData.get(1));
                    participantListDTO.setLastName(listData.get(2));
                    if (chatAvilable)
                        participantListDTO.setUserType(listData.get(4));
                    else
                        participantListDTO.setUserType("offline");
                    if (listData.get(3).contains("student") && listData.get(3).contains("teacher"))
                        participantListDTO.setRole("student_teacher");
                    else if (listData.get(3).contains("student")) {
                        participantListDTO.setRole("student");
                    } else if (listData.get(3).contains("teacher")) {
                        participantListDTO.setRole("teacher");

                    }
                    participantListDTOS.add(participantListDTO);
                }
            }


        }
        return participantListDTOS;
    }

    /**
     * Returns the participants whose mapped role is exactly "teacher", other than those whose
     * first name equals fname, with their latest message data, ordered by newest conversation and
     * then by lower-cased first name.
     */
    public List<ParticipantListDTO> getAllParticipantParent(Context activity) {
        List<ParticipantListDTO> participantListDTOS = new ArrayList<ParticipantListDTO>();

        ArrayList<ArrayList<String>> arr = new ArrayList<ArrayList<String>>();

        // p.role != 'student' excludes only an exact "student". Combined role text such as
        // "student,teacher" still comes back and is dropped in Java after mapping.
        String query = "SELECT   p.participant_server_id ,p.first_name,p.last_name, p.role ,p.course_server_id,  (select m.fullmessage from message_inbox m where ((m.useridfrom ='" + ApplicationUtil.userId + "' and m.useridto =p.participant_server_id)  or ( m.useridto='" + ApplicationUtil.userId + "' and m.useridfrom=p.participant_server_id)) AND is_deleted !='d'  order by m.timecreated desc) fullmessage , mi.type, (select m.timecreated from message_inbox m where p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto and is_deleted !='d' order by m.timecreated desc) timecreated, (select m.is_sync from message_inbox m where p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto order by m.timecreated desc) is_sync,(select m.useridfrom from message_inbox m where p.participant_server_id=m.useridfrom or  p.participant_server_id=m.useridto order by m.timecreated desc) useridfrom , (select count(type) from message_inbox m where (m.useridfrom=p.participant_server_id) and type='unread') unread FROM participant p  left join message_inbox mi on  mi.useridfrom=p.participant_server_id  or mi.useridto=p.participant_server_id where p.first_name !='" + ApplicationUtil.fname.trim() + "' AND  p.role!='student' group by p.participant_server_id order by mi.timecreated desc, LOWER(p.first_name)";
        Log.d("queryResult", query);

        arr = ApplicationUtil.getInstance().selectListFromQuery(query, activity);
        if (arr != null && arr.size() > 0) {
            for (int j = 0; j < arr.size(); j++) {
                ArrayList<String> listData;
                listData = arr.get(j);
                // Same columns as getAllParticipantCompletionList without chat: 4 course ids, 5
                // preview, then 6 to 10 for message type, time, sync flag, sender and unread
                // count.
                ParticipantListDTO participantListDTO = new ParticipantListDTO();
                participantListDTO.setCourseId(listData.get(4));
                participantListDTO.setParticipantId(listData.get(0));
                participantListDTO.setFirstName(listData.get(1));
                participantListDTO.setLastName(listData.get(2));
                participantListDTO.setUserType("offline");
                if (listData.get(3).contains("student") && listData.get(3).contains("teacher"))
                    participantListDTO.setRole("student_teacher");
                else if (listData.get(3).contains("student")) {
                    participantListDTO.setRole("student");
                } else if (listData.get(3).contains("teacher")) {
                    participantListDTO.setRole("teacher");

                }
                if (listData.get(5) != null && !listData.get(5).equals("")) {
                    participantListDTO.setFullmessage(new TalbevelParseLinkMessageActivity(activity).ParseReferenceLinkMessage(listData.get(5), false, false));
                } else {
                    SpannableStringBuilder spannableString = new SpannableStringBuilder();
                    spannableString.append("");
                    participantListDTO.setFullmessage(spannableString);
                }
                participantListDTO.setMsgtype(listData.get(6));
                participantListDTO.setMsgtimecreated(listData.get(7));
                participantListDTO.setMsgis_sync(listData.get(8));
                participantListDTO.setMsguseridfrom(listData.get(9));
                participantListDTO.setMsgCount(listData.get(10));
                // Only DTOs whose mapped role is exactly "teacher" are kept, so rows mapped to
                // "student_teacher" are dropped here.
                if (participantListDTO.getRole().equals("teacher"))
                    participantListDTOS.add(participantListDTO);
            }
        }
        return participantListDTOS;
    }

    /**
     * Lists sessions (course rows) for the current user. Outside build 1 it takes every enrolment
     * with non-zero visibility ordered by enrolment start, or only the subscribed ones when
     * getSubscribe is true; build 1 uses the same mct-joined shapes as getAllCoursesList. No
     * completion, events or live classes are loaded.
     */
    public List<CourseListDTO> getAllSessionList(Context activity, boolean isAdmin, boolean getSubscribe) throws Exception {
        if (ApplicationUtil.userId == null || ApplicationUtil.userId.trim().equals("") || ApplicationUtil.userId.equals("1")) {
            ApplicationUtil.userId = new UserEntity().getUserIdFromDB();
        }
        ApplicationUtil.getCurrentUnixTime();
        String query = "";
        if (ApplicationConstantBase.BUILD_CONFIG == 1)
            if (ApplicationUtil.checkApplicationPackage(context)) {
                if (isAdmin)
                    query = "Select c.course_server_id,c.full_name,c.short_name,c.update_time,c.teacher,c.course_summary,c.course_enrollment_type,c.course_program_name,c.course_institution,c.course_end_date,c.course_fee,c.course_currency,cu.visible_status,mct.max_talbevel_amount,mct.fullname from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "') join talbevel_course_type mct on(mct.shortname=c.course_type and mct.currency=c.course_currency) where c.update_time!='0' and (cu.visible_status='1'  or cu.visible_status='-1') order by cu.visible_status DESC";
                else
                    query = "Select c.course_server_id,c.full_name,c.short_name,c.update_time,c.teacher,c.course_summary,c.course_enrollment_type,c.course_program_name,c.course_institution,c.course_end_date,c.course_fee,c.course_currency,cu.visible_status,mct.max_talbevel_amount,mct.fullname from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "') join talbevel_course_type mct on(mct.shortname=c.course_type and mct.currency=c.course_currency) where c.update_time!='0'  order by cu.user_role, c.full_name ";
            } else {

                query = "Select c.course_server_id,c.full_name,c.short_name,c.update_time,c.teacher,c.course_summary,c.course_enrollment_type,c.course_program_name,c.course_institution,c.course_end_date,c.course_fee,c.course_currency,cu.visible_status,cu.is_reprentative,mct.max_talbevel_amount,mct.fullname from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "')join talbevel_course_type mct on(mct.shortname=c.course_type and mct.currency=c.course_currency) where cu.visible_status='1' order by cu.user_role, c.full_name ";
            }
        else {
            // These two queries return fourteen columns: event category id, name, sponsor and
            // image URL at 7 to 10, enrolment end at 11, subscription flag at 12 and hall name at
            // 13.
            if (getSubscribe)
                query = "Select c.course_server_id,c.full_name,c.short_name,cu.user_course_enroll_startdate,c.teacher,c.course_summary,c.course_format_type,event_category,event_category_name,event_sponsor,image_url,cu.user_course_enroll_enddate,cu.is_subscribed , cu.hall_name from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "')  where  cu.visible_status!='0'and cu.is_subscribed = '1' order by cu.user_course_enroll_startdate ";
            else
                query = "Select c.course_server_id,c.full_name,c.short_name,cu.user_course_enroll_startdate,c.teacher,c.course_summary,c.course_format_type,event_category,event_category_name,event_sponsor,image_url,cu.user_course_enroll_enddate,cu.is_subscribed , cu.hall_name from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "')  where  cu.visible_status!='0' order by cu.user_course_enroll_startdate  ";
        }

        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, activity);
        List<CourseListDTO> courseListDTOS = new ArrayList<CourseListDTO>();
        if (arr != null && arr.size() > 0) {

            for (int j = 0; j < arr.size(); j++) {
                CourseListDTO courseListDTO = new CourseListDTO();
                courseListDTO.setCourseId(arr.get(j).get(0));
                courseListDTO.setCourseFullName(arr.get(j).get(1));
                courseListDTO.setCourseShortName(arr.get(j).get(2));
                courseListDTO.setUserCourseEnrolStartDate(arr.get(j).get(3));
                courseListDTO.setTeacher(arr.get(j).get(4));
                courseListDTO.setCourseSummary(arr.get(j).get(5));
                courseListDTO.setCourseFormatType(arr.get(j).get(6));
                // In the ESP build column 7 is the program name, read below, not a category id.
                if (ApplicationConstantBase.BUILD_CONFIG != 1 && arr.get(j).get(7) != null)
                    courseListDTO.setCourseCategoryId(Integer.parseInt(arr.get(j).get(7)));
                // Nullable columns are copied only when present, leaving the DTO's own value
                // otherwise.
                if (arr.get(j).get(8) != null)
                    courseListDTO.setCourseCategoryName(arr.get(j).get(8));
                if (arr.get(j).get(9) != null)
                    courseListDTO.setSponsers(arr.get(j).get(9));
                if (arr.get(j).get(10) != null)
                    courseListDTO.setImage_url(arr.get(j).get(10));
                // In build 1 this end date is read from the currency column, and the block below,
                // which runs afterwards, replaces it with column 9.
                courseListDTO.setUserCourseEnrolEndDate(arr.get(j).get(11));
                // Index 12 is the subscription flag and 13 the hall name in the fourteen-column
                // queries; in build 1 those positions hold visibility and the mct amount.
                courseListDTO.setIsSubscribed(arr.get(j).get(12));
                courseListDTO.setHallName(arr.get(j).get(13));
                courseListDTO.setConferenceName("Testing Cohort");
                // Build 1 mapping as in getAllCoursesList. The non-package branch parses
                // is_reprentative with Integer.parseInt, so a null there throws and aborts the
                // list.
                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                    courseListDTO.setEnrollmentType(arr.get(j).get(6));
                    courseListDTO.setProgram_name(arr.get(j).get(7));
                    courseListDTO.setCourse_institution(arr.get(j).get(8));
                    courseListDTO.setUserCourseEnrolEndDate(arr.get(j).get(9));
                    courseListDTO.setCourseFee(arr.get(j).get(10));
                    courseListDTO.setCourseCurrency(arr.get(j).get(11));
                    if (ApplicationUtil.checkApplicationPackage(context)) {
                        courseListDTO.setCoursevisible(arr.get(j).get(12));
                        courseListDTO.setCourseCommission(arr.get(j).get(13));
                        courseListDTO.setCourseType(arr.get(j).get(14));
                    } else {
                        courseListDTO.setRepresentativeStatus(Integer.parseInt(arr.get(j).get(13)));
                        courseListDTO.setCourseCommission(arr.get(j).get(14));
                        courseListDTO.setCourseType(arr.get(j).get(15));
                    }
                }
                courseListDTOS.add(courseListDTO);
            }

        }

        return courseListDTOS;
    }

    /** Same as the long version, for day bounds given as timestamp text. */
    public ArrayList<ArrayList<String>> getAttendanceSessionByDate(String start, String end) {
        // Both bounds are trimmed and parsed as longs, so padded digits work, but empty or
        // non-numeric text throws NumberFormatException before any query runs.
        return getAttendanceSessionByDate(Long.parseLong(start.trim()), Long.parseLong(end.trim()));
    }

    /**
     * Returns [full name, course id, attendance open time, attendance unique id] for attendance
     * records the current user opened in visible courses. The open time must lie strictly between
     * start and end, so a record exactly at either bound is left out.
     */
    public ArrayList<ArrayList<String>> getAttendanceSessionByDate(long start, long end) {
        long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
        // Although attendance_record_teacher is left-joined, the WHERE clause tests its open time,
        // so a course with no record in range produces no row.
        String query = "SELECT c.full_name, c.course_server_id , ad.attendanceOpenTime , ad.attendance_uninque_id from course c  JOIN course_user cu ON (cu.course_server_id = c.course_server_id AND cu.user_id = '" + ApplicationUtil.userId + "' AND cu.visible_status > '0') left join attendance_record_teacher ad on (ad.courseid = c.course_server_id and ad.userid = '" + ApplicationUtil.userId + "') WHERE (update_time <'" + currentUnixTime + "' AND update_time !='0' and ad.attendanceOpenTime>'" + start + "' and ad.attendanceOpenTime<'" + end + "') order by cu.user_role, c.full_name";
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);

        return arr;
    }

    /**
     * Returns the server_id read from the organization table through DBAdapter with an empty
     * condition, mapping a null result to an empty string.
     */
    public String getChortId() {
        String id = "";
        id = DBAdapter.getInstance(context).getSingleValue("organization", new String[]{"server_id"}, "");
        if (id != null) {
            return id;
        } else {
            return "";
        }
    }

    /**
     * Returns course type id, mct currency and maximum amount, course fee and enrolment type for
     * one course, matched on mct.id = c.course_type. Returns null when no row matches, and a null
     * column leaves its DTO field unset.
     */
    public CourseTypeDto getClosedCourseFeeDetail(String currentCourseId) {
        CourseTypeDto courseServerListDto = new CourseTypeDto();
        String query = "Select c.course_type, mct.currency,mct.max_talbevel_amount , c.course_fee,c.course_enrollment_type from talbevel_course_type mct join course c on (mct.id=c.course_type) where c.course_server_id='" + currentCourseId + "'";
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (arr != null && arr.size() > 0) {
            if (arr.get(0).get(0) != null)
                courseServerListDto.setId(arr.get(0).get(0));
            if (arr.get(0).get(1) != null)
                courseServerListDto.setCurrency(arr.get(0).get(1));
            if (arr.get(0).get(2) != null)
                courseServerListDto.setMaxTalbevelAmount(arr.get(0).get(2));
            if (arr.get(0).get(3) != null)
                courseServerListDto.setCourseFee(arr.get(0).get(3));
            if (arr.get(0).get(4) != null)
                courseServerListDto.setEnrollmentType(arr.get(0).get(4));

        } else
            courseServerListDto = null;
        return courseServerListDto;
    }

    /**
     * Returns fee, enrolment type, type id, type full name, currency, maximum amount and short
     * name for one course, or null when nothing matches. courseServerID is placed in the query
     * unquoted, so it must be numeric text for the query to parse.
     */
    public CourseTypeDto getClosedCourseSummary(String courseServerID) {
        CourseTypeDto courseServerListDto = new CourseTypeDto();
        String query = "Select c.course_fee ,c.course_enrollment_type , c.course_type,mct.fullname,mct.currency,mct.max_talbevel_amount,mct.shortname from course c join talbevel_course_type mct on (mct.id=c.course_type) where c.course_server_id=" + courseServerID;
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (arr != null && arr.size() > 0) {
            if (arr.get(0).get(0) != null)
                courseServerListDto.setCourseFee(arr.get(0).get(0));
            if (arr.get(0).get(1) != null)
                courseServerListDto.setEnrollmentType(arr.get(0).get(1));
            // The student amount is the course fee minus the mct maximum amount, both parsed as
            // ints: a fee of "500" and a maximum of "120" give "380". A value with a decimal
            // point, such as "500.00", makes Integer.parseInt throw.
            if (arr.get(0).get(0) != null && arr.get(0).get(5) != null) {
                courseServerListDto.setMaxStudentAmount(String.valueOf(Integer.parseInt(arr.get(0).get(0)) - Integer.parseInt(arr.get(0).get(5))));
            }
            if (arr.get(0).get(2) != null)
                courseServerListDto.setId(arr.get(0).get(2));
            if (arr.get(0).get(3) != null)
                courseServerListDto.setFullName(arr.get(0).get(3));
            if (arr.get(0).get(4) != null)
                courseServerListDto.setCurrency(arr.get(0).get(4));
            if (arr.get(0).get(5) != null)
                courseServerListDto.setMaxTalbevelAmount(arr.get(0).get(5));
            // The fee duration text is chosen from the short name, ignoring case. University,
            // school, short and crash each map to a string resource, and any other short name
            // leaves the duration type unset.
            if (arr.get(0).get(6) != null) {
                courseServerListDto.setShortName(arr.get(0).get(6));
                if (arr.get(0).get(6).equalsIgnoreCase("University"))
                    courseServerListDto.setFeeDurationType(context.getResources().getString(R.string.medium_terms_course_fee_duration_type));
                else if (arr.get(0).get(6).equalsIgnoreCase("school"))
                    courseServerListDto.setFeeDurationType(context.getResources().getString(R.string.full_year_course_fee_duration_type));
                else if (arr.get(0).get(6).equalsIgnoreCase("short"))
                    courseServerListDto.setFeeDurationType(context.getResources().getString(R.string.Short_course_fee_duration_type));
                else if (arr.get(0).get(6).equalsIgnoreCase("crash"))
                    courseServerListDto.setFeeDurationType(context.getResources().getString(R.string.cash_course_fee_duration_type));
            }
        } else
            courseServerListDto = null;
        return courseServerListDto;
    }

    /**
     * Returns one CourseTypeDto per row of the course type table, across all currencies, with the
     * same short-name-to-duration mapping as getClosedCourseSummary and null columns left unset.
     */
    public ArrayList<CourseTypeDto> getClosedCourseTypeFromDB() {
        ArrayList<CourseTypeDto> list = new ArrayList<>();
        String query = "Select id,fullname,shortname,max_talbevel_amount,min_duration,max_duration,currency from talbevel_course_type";
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (arr != null && arr.size() > 0) {

            for (int i = 0; i < arr.size(); i++) {
                CourseTypeDto courseServerListDto = new CourseTypeDto();
                if (arr.get(i).get(0) != null)
                    courseServerListDto.setId(arr.get(i).get(0));
                if (arr.get(i).get(1) != null)
                    courseServerListDto.setFullName(arr.get(i).get(1));
                if (arr.get(i).get(2) != null) {
                    courseServerListDto.setShortName(arr.get(i).get(2));

                    if (arr.get(i).get(2).equalsIgnoreCase("University"))
                        courseServerListDto.setFeeDurationType(context.getResources().getString(R.string.medium_terms_course_fee_duration_type));
                    else if (arr.get(i).get(2).equalsIgnoreCase("school"))
                        courseServerListDto.setFeeDurationType(context.getResources().getString(R.string.full_year_course_fee_duration_type));
                    else if (arr.get(i).get(2).equalsIgnoreCase("short"))
                        courseServerListDto.setFeeDurationType(context.getResources().getString(R.string.Short_course_fee_duration_type));
                    else if (arr.get(i).get(2).equalsIgnoreCase("crash"))
                        courseServerListDto.setFeeDurationType(context.getResources().getString(R.string.cash_course_fee_duration_type));
                }
                if (arr.get(i).get(3) != null)
                    courseServerListDto.setMaxTalbevelAmount(arr.get(i).get(3));
                if (arr.get(i).get(4) != null)
                    courseServerListDto.setMinDuration(arr.get(i).get(4));
                if (arr.get(i).get(5) != null)
                    courseServerListDto.setMaxDuration(arr.get(i).get(5));
                if (arr.get(i).get(6) != null)
                    courseServerListDto.setCurrency(arr.get(i).get(6));

                list.add(courseServerListDto);
            }
        }
        return list;
    }

    /**
     * Returns the banner column of every row of the conference table.
     */
    public ArrayList<ArrayList<String>> getConfernceBanner() {

        return ApplicationUtil.getInstance().selectListFromQuery("SELECT banner from conference", context);
    }

    /**
     * Returns the ids of courses the current user is enrolled in, one per row. Only build 1
     * narrows the list: with a passing package check to courses whose is_sync is not '0',
     * otherwise to paid courses and those with a fee of 0.
     */
    public ArrayList<ArrayList<String>> getCourseAsPerEnrollment() {
        String query = "";
        if (ApplicationUtil.checkApplicationPackage(context)) {
            if (ApplicationConstantBase.BUILD_CONFIG != 1)
                query = "Select c.course_server_id from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  where cu.user_id = '" + ApplicationUtil.userId + "'";
            else
                query = "Select c.course_server_id from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  where cu.user_id = '" + ApplicationUtil.userId + "' and c.is_sync != '0'";
            return ApplicationUtil.getInstance().selectListFromQuery(query, context);
        } else {
            if (ApplicationConstantBase.BUILD_CONFIG != 1)
                query = "Select c.course_server_id from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  where cu.user_id = '" + ApplicationUtil.userId + "'";
            else
                query = "Select c.course_server_id from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  where cu.user_id = '" + ApplicationUtil.userId + "' and  ((c.course_enrollment_type = 'paid') OR (c.course_fee = 0))";

            return ApplicationUtil.getInstance().selectListFromQuery(query, context);
        }

    }

    /**
     * Returns the comma-separated enrolled_courses value of the user's setting row, split into
     * ids, or null when there is no row or the value is null or empty. The pieces are not trimmed,
     * so "3, 8" gives "3" and " 8".
     */
    public String[] getCourseAsPerEnrollmentParent() {

        String query = "Select enrolled_courses from user_setting where user_id='" + ApplicationUtil.userId + "'";
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        // Log rejects a null message, so only log when a value is present; a user with no setting row
        // has no courses to list
        if (!arr.isEmpty() && arr.get(0).get(0) != null)
            Log.d("queryResult", arr.get(0).get(0));
        if (!arr.isEmpty() && arr.get(0) != null && arr.get(0).get(0) != null && !arr.get(0).get(0).isEmpty()) {
            return arr.get(0).get(0).split(",");
        } else {
            return null;
        }

    }

    /**
     * Returns [course id, user role, enrolment start] for each enrolment of the current user. In
     * build 1 without a passing package check, only paid courses and those with a fee of 0 are
     * kept.
     */
    public ArrayList<ArrayList<String>> getCourseAsPerEnrollmentParticipant() {
        String query = "";
        if (ApplicationConstantBase.BUILD_CONFIG == 1 && !ApplicationUtil.checkApplicationPackage(context)) {
            query = "Select c.course_server_id,cu.user_role,cu.user_course_enroll_startdate from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  where cu.user_id = '" + ApplicationUtil.userId + "' and  (c.course_enrollment_type = 'paid' OR c.course_fee == 0)";
            return ApplicationUtil.getInstance().selectListFromQuery(query, context);
        } else {
            query = "Select c.course_server_id,cu.user_role,cu.user_course_enroll_startdate from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  where cu.user_id = '" + ApplicationUtil.userId + "'";
            return ApplicationUtil.getInstance().selectListFromQuery(query, context);
        }
    }

    /**
     * Returns the cat_server_id of the category whose cat_id_number is 'closed_course', or 0 when
     * there is none; with several matching rows the first returned is used. The query, the row
     * count and the id are logged through the given AppLogger.
     */
    public int getCourseCourseServerId(AppLogger appLogger) {
        int categoryId = 0;
        String query = "Select cat_server_id from pro_course_category_list where cat_id_number='closed_course'";
        appLogger.logValue("Closed Course fetch query", query);
        ArrayList<ArrayList<String>> records = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (records != null && records.size() > 0) {
            appLogger.logValue("Closed Course fetch count", "" + records.size());
            // Integer.parseInt throws if the stored id is null or not an integer.
            categoryId = Integer.parseInt(records.get(0).get(0));
            appLogger.logValue("Closed Course fetch count", String.valueOf(categoryId));
        }

        return categoryId;
    }

    /**
     * Returns the course's course_end_date as a long. There is no fallback value, so the id must
     * name an existing course with a numeric end date.
     */
    public long getCourseEndDate(String courseId) {
        String query = "Select  course_end_date FROM course where course_server_id= '" + courseId + "'";

        return Long.parseLong(ApplicationUtil.getInstance().selectListFromQuery(query, context).get(0).get(0));
    }

    /**
     * Reads course_format_type for one course through DBAdapter, mapping a null result to an empty
     * string.
     */
    public String getCourseFormatType(String courseID) {
        String select = DBAdapter.getInstance(context).getSingleValue("course", new String[]{"course_format_type"}, "course_server_id='" + courseID + "' ");
        if (select == null) {
            return "";
        } else {
            return select;
        }
    }

    /**
     * Returns id, format and full name for one course in a CourseListDTO, or null when no row
     * matches; the id is placed in the query unquoted.
     */
    public CourseListDTO getCourseFormateType(String currentCourseId) {
        CourseListDTO courseServerListDto = new CourseListDTO();
        String query = "Select course_server_id, course_format_type,full_name from course where course_server_id=" + currentCourseId;
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (arr != null && arr.size() > 0) {
            courseServerListDto.setCourseId(arr.get(0).get(0));
            courseServerListDto.setCourseFormat(arr.get(0).get(1));
            courseServerListDto.setCourseFullName(arr.get(0).get(2));
        } else
            courseServerListDto = null;
        return courseServerListDto;
    }

    /**
     * Like getCourseFormateType, but it also reads cu.visible_status through a left join and keeps
     * only a course whose update_time is earlier than now; returns null when no row matches.
     */
    public CourseListDTO getCourseFormateTypeWithVisibleStatus(String currentCourseId) {
        CourseListDTO courseServerListDto = new CourseListDTO();
        String query = "Select c.course_server_id, c.course_format_type,c.full_name,cu.visible_status from course as c left join course_user as " +
                " cu on (c.course_server_id=cu.course_server_id)  where c.update_time<'" + ApplicationUtil.getCurrentUnixTime() + "'and c.course_server_id=" + currentCourseId;
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (arr != null && arr.size() > 0) {
            courseServerListDto.setCourseId(arr.get(0).get(0));
            courseServerListDto.setCourseFormat(arr.get(0).get(1));
            courseServerListDto.setCourseFullName(arr.get(0).get(2));
            courseServerListDto.setCoursevisible(arr.get(0).get(3));
        } else
            courseServerListDto = null;
        return courseServerListDto;
    }

    /**
     * Returns the full name of the first matching course. There is no fallback for an empty
     * result, so the id must name an existing course.
     */
    public String getCourseName(String Course_id) {
        String query = "Select  full_name FROM course where course_server_id= '" + Course_id + "'";

        return ApplicationUtil.getInstance().selectListFromQuery(query, context).get(0).get(0);

    }

    /**
     * Returns [full name, main type id, short code] rows for one course id.
     */
    public ArrayList<ArrayList<String>> getCourseNameType(String Course_id) {
        ArrayList<ArrayList<String>> arr = new ArrayList<ArrayList<String>>();

        String query = "Select  full_name, course_main_type_id , course_short_code  FROM course where course_server_id= '" + Course_id + "'";
        arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        return arr;
    }

    /**
     * Returns [course id, enrolment start] for every enrolment of the current user, with no
     * visibility or time filter.
     */
    public ArrayList<ArrayList<String>> getCourseParticipant() {
        String query = "";
        query = "Select c.course_server_id,cu.user_course_enroll_startdate from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  where cu.user_id = '" + ApplicationUtil.userId + "'";

        return ApplicationUtil.getInstance().selectListFromQuery(query, context);


    }

    /**
     * Returns the first row of pricing details for a course, with the query picked by main type
     * short code ignoring case, or an empty list when no row matches. The layouts differ: for
     * "professional_course" column 0 is the course fee, while for "closed_course" it is mct's
     * max_student_amount and a ninth column holds mct's maximum amount.
     */
    public ArrayList<String> getCourseProTypeDetail(String serverId, String mainTypeShortCode) {
        ArrayList<String> arrayList = new ArrayList<>();
        String query = null;

        if (mainTypeShortCode.equalsIgnoreCase("professional_course"))
            query = "Select distinct  c.course_fee, c.course_type , c.course_currency , c.full_name, c.short_name ,c.course_short_code,c.course_enrollment_type,c.web_access from course c where (course_server_id= '" + serverId + "' )";
        else if (mainTypeShortCode.equalsIgnoreCase("closed_course"))
            query = "Select distinct mct.max_student_amount, c.course_type , c.course_currency , c.full_name, c.short_name , c.course_short_code,c.course_enrollment_type,c.web_access, mct.max_talbevel_amount from talbevel_course_type  mct  left join course  c on (mct.id = c.course_type )  where course_server_id= '" + serverId + "'";
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (arr != null && arr.size() > 0)
            return arr.get(0);
        else
            return arrayList;

    }

    /**
     * Returns id, full name and teacher of one course as a CourseListDTOSerialized, or null when
     * no row matches; the id is placed in the query unquoted.
     */
    public CourseListDTOSerialized getCourseSerialized(String currentCourseId) {
        CourseListDTOSerialized courseServerListDto = new CourseListDTOSerialized();
        String query = "Select course_server_id, full_name , teacher from course where course_server_id=" + currentCourseId;
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (arr != null && arr.size() > 0) {
            courseServerListDto.setId(arr.get(0).get(0));
            courseServerListDto.setFullname(arr.get(0).get(1));
            courseServerListDto.setTeacher(arr.get(0).get(2));
        } else
            courseServerListDto = null;
        return courseServerListDto;
    }

    /**
     * Returns the fullname column of the course type row with the given id, as read by
     * DBAdapter.getSingleValue, with no fallback applied.
     */
    public String getCourseType(String id) {
        return DBAdapter.getInstance(context).getSingleValue("talbevel_course_type", new String[]{"fullname"}, "id='" + id + "' ");
    }

    /**
     * Returns every course type row for a currency. The rows are read with select * by column
     * position, so the indexes below follow the table's physical column order and shift if that
     * order changes.
     */
    public ArrayList<CourseTypeDto> getCourseTypeDetails(String currency) {
        String query = "select * from talbevel_course_type where currency='" + currency + "'";
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        ArrayList<CourseTypeDto> list = new ArrayList<>();
        if (arr != null && arr.size() > 0) {
            for (int i = 0; i < arr.size(); i++) {
                CourseTypeDto dto = new CourseTypeDto();
                dto.setFullName(arr.get(i).get(1));
                dto.setShortName(arr.get(i).get(2));
                // columns in CourseTypeSyncService's order: country, currency, min/max student, teacher, platform amounts
                dto.setCountry(arr.get(i).get(3));
                dto.setCurrency(arr.get(i).get(4));
                dto.setMinStudentAmount(arr.get(i).get(5));
                dto.setMaxStudentAmount(arr.get(i).get(6));
                dto.setMinTeacherAmount(arr.get(i).get(7));
                dto.setMaxTeacherAmount(arr.get(i).get(8));
                dto.setMinTalbevelAmount(arr.get(i).get(9));
                dto.setMaxTalbevelAmount(arr.get(i).get(10));
                dto.setTeacherAmount(arr.get(i).get(11));
                dto.setStatus(arr.get(i).get(12));
                dto.setTimeCreated(arr.get(i).get(13));
                dto.setTimeModified(arr.get(i).get(14));
                dto.setModifiedBy(arr.get(i).get(15));
                dto.setStatus(arr.get(i).get(16));
                dto.setMinDuration(arr.get(i).get(17));
                dto.setMaxDuration(arr.get(i).get(18));
                dto.setCreatedBy(arr.get(i).get(19));
                dto.setVisible(arr.get(i).get(20));
                list.add(dto);
            }


        }
        return list;

    }

    /**
     * Returns [id, full name, teacher] for every course row, with no user, visibility or time
     * filter.
     */
    public ArrayList<ArrayList<String>> getCourselistForAttendance() {
        ArrayList<ArrayList<String>> arr = new ArrayList<ArrayList<String>>();
        String query = "Select course_server_id,full_name,teacher from course";

        arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        return arr;
    }

    /**
     * Loads one course for the current user together with its participants. The left join to
     * participant gives one row per participant whose comma-separated course list contains the id,
     * so the list holds one DTO per joined row with the same course fields, and moderator details
     * go onto the first DTO only.
     */
    public List<CourseListDTO> getCoursesDetail(Context activity, String id) throws Exception {
        if (ApplicationUtil.userId == null || ApplicationUtil.userId.trim().equals("") || ApplicationUtil.userId.equals("1")) {
            ApplicationUtil.userId = new UserEntity().getUserIdFromDB();
        }
        ApplicationUtil.getCurrentUnixTime();
        String query = "";
        // Column map: 0 id, 1 full name, 2 short name, 3 update_time, 4 teacher, 5 summary, 6
        // format type, 7 event category, 8 category name, 9 sponsor, 10 image URL, 11 enrolment
        // end, 12 subscribed flag, 13 course teacher id, 14 hall name, 15 participant role list,
        // 16 and 17 participant names, 18 participant course list, 19 participant id.
        query = "Select c.course_server_id,c.full_name,c.short_name,c.update_time,c.teacher,c.course_summary,c.course_format_type,event_category,event_category_name," +
                "event_sponsor,image_url,cu.user_course_enroll_enddate,cu.is_subscribed,c.course_teacher_id , cu.hall_name, p.role , p.first_name , p.last_name , p.course_server_id , p.participant_server_id" +
                " from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "') left join" +
                " participant p on (p.course_server_id = '" + id + "' OR  p.course_server_id  LIKE '%," + id + ",%'  OR p.course_server_id  LIKE '%," + id + "'  OR  p.course_server_id  LIKE '" + id + ",%')" +
                " where c.course_server_id ='" + id + "' and cu.visible_status!='0' order by cu.user_role, c.full_name ";

        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, activity);
        List<CourseListDTO> courseListDTOS = new ArrayList<CourseListDTO>();
        if (arr != null && arr.size() > 0) {

            for (int j = 0; j < arr.size(); j++) {
                CourseListDTO courseListDTO = new CourseListDTO();
                courseListDTO.setCourseId(arr.get(j).get(0));
                courseListDTO.setCourseFullName(arr.get(j).get(1));
                courseListDTO.setCourseShortName(arr.get(j).get(2));
                courseListDTO.setUserCourseEnrolStartDate(arr.get(j).get(3));
                courseListDTO.setTeacher(arr.get(j).get(4));
                courseListDTO.setCourseSummary(arr.get(j).get(5));
                courseListDTO.setCourseFormatType(arr.get(j).get(6));
                // Column 7 is parsed without a null check, so a course with no event category
                // makes Integer.parseInt throw.
                courseListDTO.setCourseCategoryId(Integer.parseInt(arr.get(j).get(7)));
                courseListDTO.setCourseCategoryName(arr.get(j).get(8));
                courseListDTO.setSponsers(arr.get(j).get(9));
                courseListDTO.setImage_url(arr.get(j).get(10));
                courseListDTO.setUserCourseEnrolEndDate(arr.get(j).get(11));
                courseListDTO.setIsSubscribed(arr.get(j).get(12));
                courseListDTO.setCourseTeacherId(arr.get(j).get(13));
                courseListDTO.setHallName(arr.get(j).get(14));
                // The build 1 block runs after the general mapping, so its setters overwrite the
                // end date and other fields set above.
                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                    courseListDTO.setEnrollmentType(arr.get(j).get(6));
                    courseListDTO.setProgram_name(arr.get(j).get(7));
                    courseListDTO.setCourse_institution(arr.get(j).get(8));
                    courseListDTO.setUserCourseEnrolEndDate(arr.get(j).get(9));
                    courseListDTO.setCourseFee(arr.get(j).get(10));
                    courseListDTO.setCourseCurrency(arr.get(j).get(11));
                    if (ApplicationUtil.checkApplicationPackage(context)) {
                        courseListDTO.setCoursevisible(arr.get(j).get(12));
                        courseListDTO.setCourseCommission(arr.get(j).get(13));
                        courseListDTO.setCourseType(arr.get(j).get(14));
                    } else {
                        courseListDTO.setRepresentativeStatus(Integer.parseInt(arr.get(j).get(13)));
                        courseListDTO.setCourseCommission(arr.get(j).get(14));
                        courseListDTO.setCourseType(arr.get(j).get(15));
                    }
                }
                courseListDTOS.add(courseListDTO);
            }
            // Moderator details are collected onto the first DTO only.
            CourseListDTO courseListDTO = courseListDTOS.get(0);
            for (int j = 0; j < arr.size(); j++) {
                // The role and course lists are parallel, so the role at position i belongs to the
                // course at position i. For id "7", courses "4,7" and roles "student,teacher", the
                // match at i = 1 finds "teacher" and sets role, moderator name and id. A later
                // teacher row overwrites them, so the last one wins.
                if (arr.get(j).get(18) != null && arr.get(j).get(15) != null) {
                    String[] courses = arr.get(j).get(18).split(",");
                    String[] roles = arr.get(j).get(15).split(",");
                    // The loop stops at the first position whose trimmed course equals the id,
                    // whether or not the role there is teacher. The role list needs at least that
                    // many entries, or roles[i] throws.
                    for (int i = 0; i < courses.length; i++) {
                        if (courses[i].trim().equalsIgnoreCase(id)) {
                            if (roles[i].equalsIgnoreCase("teacher")) {
                                courseListDTO.setUserRole(roles[i]);
                                courseListDTO.setModeratorName(arr.get(j).get(16) + " " + arr.get(j).get(17));
                                courseListDTO.setModeratorId(arr.get(j).get(19));


                            }
                            break;
                        }
                    }


                }
            }
        }

        return courseListDTOS;
    }

    /**
     * Returns the stored course details as a RecordInfo, using update_time as the start date and
     * course_end_date as the end date, both parsed as longs. A null column leaves its field unset,
     * and no row gives null.
     */
    public RecordInfo getCreateClosedCourseDetail(String courseId) {
        RecordInfo courseServerListDto = new RecordInfo();
        String query = "Select course_server_id, full_name, short_name ,course_summary, update_time , course_end_date , course_program_name , course_institution , image_file_path from course where course_server_id=" + courseId;
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (arr != null && arr.size() > 0) {
            if (arr.get(0).get(0) != null)
                courseServerListDto.setCourseId(Long.parseLong(arr.get(0).get(0)));
            if (arr.get(0).get(1) != null)
                courseServerListDto.setCourseName(arr.get(0).get(1));
            if (arr.get(0).get(2) != null)
                courseServerListDto.setCourseShortName(arr.get(0).get(2));
            if (arr.get(0).get(3) != null)
                courseServerListDto.setCourseDescription(arr.get(0).get(3));
            if (arr.get(0).get(4) != null)
                courseServerListDto.setStartDate(Long.parseLong(arr.get(0).get(4)));
            if (arr.get(0).get(5) != null)
                courseServerListDto.setEndDate(Long.parseLong(arr.get(0).get(5)));
            if (arr.get(0).get(6) != null)
                courseServerListDto.setProgramName(arr.get(0).get(6));
            if (arr.get(0).get(7) != null)
                courseServerListDto.setInstitutionName(arr.get(0).get(7));
            if (arr.get(0).get(8) != null)
                courseServerListDto.setCourseImage(arr.get(0).get(8));

        } else
            courseServerListDto = null;
        return courseServerListDto;
    }

    /**
     * Returns the course type rows matching both currency and short name, read with select * by
     * position, one CourseTypeDto each.
     */
    public ArrayList<CourseTypeDto> getDetailsOnCourseType(String currency, String shortName) {
        String query = "select * from talbevel_course_type where currency='" + currency + "' and shortname='" + shortName + "'";
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        ArrayList<CourseTypeDto> list = new ArrayList<>();
        if (arr != null && arr.size() > 0) {
            for (int i = 0; i < arr.size(); i++) {
                CourseTypeDto dto = new CourseTypeDto();
                dto.setFullName(arr.get(i).get(1));
                dto.setShortName(arr.get(i).get(2));
                dto.setDescription(arr.get(i).get(3));
                dto.setCurrency(arr.get(i).get(4));
                dto.setMinStudentAmount(arr.get(i).get(5));
                dto.setMinTalbevelAmount(arr.get(i).get(6));
                dto.setStudentCommission(arr.get(i).get(7));
                dto.setMaxStudentAmount(arr.get(i).get(8));
                dto.setMinTeacherAmount(arr.get(i).get(9));
                dto.setMaxTalbevelAmount(arr.get(i).get(10));
                dto.setTeacherAmount(arr.get(i).get(11));
                dto.setStatus(arr.get(i).get(12));
                dto.setTimeCreated(arr.get(i).get(13));
                dto.setTimeModified(arr.get(i).get(14));
                dto.setModifiedBy(arr.get(i).get(15));
                dto.setStatus(arr.get(i).get(16));
                dto.setMinDuration(arr.get(i).get(17));
                dto.setMaxDuration(arr.get(i).get(18));
                dto.setCreatedBy(arr.get(i).get(19));
                dto.setVisible(arr.get(i).get(20));
                list.add(dto);
            }


        }
        return list;
    }

    /**
     * Returns one DTO per row of the user table and logs the count when rows exist. Id and names
     * are copied only when they are neither null, empty nor the text "NULL" in any case, so a DTO
     * may have some fields unset.
     */
    public ArrayList<ParticipantListDTO> getFeaturedTeacher(AppLogger appLogger) {
        ArrayList<ParticipantListDTO> participantListDTOArrayList = new ArrayList<>();
        String query = "Select u.user_server_id,u.first_name,u.last_name from user u";
        ArrayList<ArrayList<String>> arrayLists = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (arrayLists != null && arrayLists.size() > 0) {
            for (int j = 0; j < arrayLists.size(); j++) {
                ParticipantListDTO dto = new ParticipantListDTO();
                if (arrayLists.get(j).get(0) != null && !arrayLists.get(j).get(0).equalsIgnoreCase("") && !arrayLists.get(j).get(0).equalsIgnoreCase("NULL")) {
                    dto.setParticipantId(arrayLists.get(j).get(0));
                }
                if (arrayLists.get(j).get(1) != null && !arrayLists.get(j).get(1).equalsIgnoreCase("") && !arrayLists.get(j).get(1).equalsIgnoreCase("NULL")) {
                    dto.setFirstName(arrayLists.get(j).get(1));
                }
                if (arrayLists.get(j).get(2) != null && !arrayLists.get(j).get(2).equalsIgnoreCase("") && !arrayLists.get(j).get(2).equalsIgnoreCase("NULL")) {
                    dto.setLastName(arrayLists.get(j).get(2));
                }

                participantListDTOArrayList.add(dto);
            }
            appLogger.logValue("Feature tecaher name result", String.valueOf(participantListDTOArrayList.size()));
        }
        return participantListDTOArrayList;
    }

    /**
     * Returns the user's courses joined to their main category row in pro_course_category_list,
     * optionally narrowed by filter triplets, and gives each row professional details, completion
     * and events. Each triplet's first value is the filter kind compared against string literals,
     * the second the selected value and the third a category id.
     */
    public List<CourseListDTO> getFilteredCourseList(Set<Triplet<Long, Long, Long>> cardViewIdMap) throws Exception {

        ArrayList<CourseListDTO> courseListDTOS = new ArrayList<CourseListDTO>();
        String query;
        String columnCondition = "";

        if (cardViewIdMap != null && cardViewIdMap.size() > 0) {
            Object[] objects = cardViewIdMap.toArray();
            for (int j = 0; j < objects.length; j++) {
                if (j > 0)
                    columnCondition = columnCondition + " or ";

                // The second element is cast to String at runtime. The special value
                // "1*forInstroctorLed" maps to id 1, and any other value must parse as an int or
                // Integer.parseInt throws.
                String selectedVal = (String) ((Triplet) objects[j]).getSecond();
                int id;

                if (selectedVal.equalsIgnoreCase("1*forInstroctorLed")) {
                    id = 1;
                } else {
                    id = Integer.parseInt(selectedVal);
                }

                // filters of type "2" add no condition
                if (!((Triplet) objects[j]).getFirst().equals("2")) {
                    if (((Triplet) objects[j]).getFirst().equals("3")) {

                        // Kind "3" filters by teacher id, "4" by course type and by the main
                        // category id from the third element, and "5" by session availability.
                        // Each term is joined to the earlier ones with or.
                        columnCondition = columnCondition + " c.course_teacher_id =" + id;

                    } else if (((Triplet) objects[j]).getFirst().equals("4")) {
                        if (!((Triplet) objects[j]).getThird().toString().equalsIgnoreCase("professional_course")) {
                            ((Triplet) objects[j]).getThird().toString().equalsIgnoreCase("closed_course");
                        }
                        columnCondition = columnCondition + " c.course_type =" + id + " and pccl.cat_server_id =" + ((Triplet) objects[j]).getThird();

                    } else if (((Triplet) objects[j]).getFirst().equals("5")) {
                        columnCondition = columnCondition + " sl.session_available_during ='" + id + "'";

                    }
                }


            }

            // The session_list join is added only when a session term exists, while
            // professional_course_detail is inner-joined for any filtered query, so filtered
            // results keep only courses with a professional detail row.
            if (columnCondition.contains("sl.session_available_during")) {
                columnCondition = " join professional_course_detail pcd on (pcd.course_server_id = c.course_server_id) join session_list sl on (sl.course_server_id = c.course_server_id) where " + columnCondition;
            } else {
                columnCondition = " join professional_course_detail pcd on (pcd.course_server_id = c.course_server_id) where " + columnCondition;

            }
        }

        // With no filter triplets the query lists every enrolment of the user that has a main
        // category row, whatever its visibility.
        if (!columnCondition.equals("")) {
            query = "Select c.course_server_id,c.full_name,c.short_name,c.update_time,c.teacher,c.course_summary,c.course_enrollment_type,c.course_program_name,c.course_institution,c.course_end_date,c.course_fee,c.course_currency,cu.visible_status,cu.is_reprentative,c.course_main_type_id,pccl.cat_id_number,c.course_type,c.course_format_type from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "') join pro_course_category_list pccl on (pccl.cat_server_id=c.course_main_type_id) " + columnCondition + " order by cu.user_role, c.full_name ";
        } else
            query = "Select c.course_server_id,c.full_name,c.short_name,c.update_time,c.teacher,c.course_summary,c.course_enrollment_type,c.course_program_name,c.course_institution,c.course_end_date,c.course_fee,c.course_currency,cu.visible_status,cu.is_reprentative,c.course_main_type_id,pccl.cat_id_number,c.course_type,c.course_format_type from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "') join pro_course_category_list pccl on (pccl.cat_server_id=c.course_main_type_id) order by cu.user_role, c.full_name ";

        // Row layout for both shapes: 0 id, 1 full name, 2 short name, 3 update_time, 4 teacher, 5
        // summary, 6 enrolment type, 7 program, 8 institution, 9 end date, 10 fee, 11 currency, 12
        // visibility, 13 is_reprentative, 14 main type id, 15 category cat_id_number, 16 course
        // type, 17 format type.
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (arr != null && arr.size() > 0) {

            for (int j = 0; j < arr.size(); j++) {
                CourseListDTO courseListDTO = new CourseListDTO();
                if (arr.get(j).get(0) != null) {
                    courseListDTO.setCourseId(arr.get(j).get(0));
                }
                if (arr.get(j).get(1) != null) {
                    courseListDTO.setCourseFullName(arr.get(j).get(1));
                }
                if (arr.get(j).get(2) != null) {
                    courseListDTO.setCourseShortName(arr.get(j).get(2));

                }
                if (arr.get(j).get(3) != null) {
                    courseListDTO.setUserCourseEnrolStartDate(arr.get(j).get(3));

                }
                if (arr.get(j).get(4) != null) {
                    courseListDTO.setTeacher(arr.get(j).get(4));

                }
                if (arr.get(j).get(5) != null) {
                    courseListDTO.setCourseSummary(arr.get(j).get(5));

                }
                if (arr.get(j).get(6) != null) {
                    courseListDTO.setEnrollmentType(arr.get(j).get(6));

                }
                if (arr.get(j).get(7) != null) {
                    courseListDTO.setProgram_name(arr.get(j).get(7));

                }
                if (arr.get(j).get(8) != null) {
                    courseListDTO.setCourse_institution(arr.get(j).get(8));

                }
                if (arr.get(j).get(9) != null) {
                    courseListDTO.setUserCourseEnrolEndDate(arr.get(j).get(9));

                }
                if (arr.get(j).get(10) != null) {
                    courseListDTO.setCourseFee(arr.get(j).get(10));

                }
                if (arr.get(j).get(11) != null) {
                    courseListDTO.setCourseCurrency(arr.get(j).get(11));

                }
                if (arr.get(j).get(12) != null) {
                    courseListDTO.setCoursevisible(arr.get(j).get(12));

                }
                if (arr.get(j).get(13) != null) {
                    // A present is_reprentative value must be an integer, or Integer.parseInt
                    // throws and the whole list is lost.
                    courseListDTO.setRepresentativeStatus(Integer.parseInt(arr.get(j).get(13)));
                }
                if (arr.get(j).get(14) != null) {
                    courseListDTO.setCourseMainType(arr.get(j).get(14));

                }
                if (arr.get(j).get(15) != null) {
                    courseListDTO.setMainCourseTypeCategoryId(arr.get(j).get(15));

                }
                if (arr.get(j).get(16) != null) {
                    courseListDTO.setCourseType(arr.get(j).get(16));

                }
                if (arr.get(j).get(17) != null) {
                    courseListDTO.setCourseFormatType(arr.get(j).get(17));

                }
                // The category's cat_id_number decides the extra lookup: "professional_course",
                // ignoring case, loads one professional_course_detail row by course id.
                if (courseListDTO.getMainCourseTypeCategoryId()!=null) {
                    if (courseListDTO.getMainCourseTypeCategoryId().equalsIgnoreCase("professional_course")) {
                        String query1 = "Select pcd.course_duration,pcd.course_duration_type,pcd.category_name,pcd.course_category_server_id,pcd.course_teacher_earning,pcd.course_talbevel_earning,pcd.feetype,pcd.is_enrolled,pcd.is_paid,pcd.organization_id,pcd.organization_name,pcd.certificate_provided from " +
                                "course c join professional_course_detail pcd on (pcd.course_server_id=c.course_server_id) where pcd.course_server_id=" + courseListDTO.getCourseId();
                        ArrayList<ArrayList<String>> arr1 = ApplicationUtil.getInstance().selectListFromQuery(query1, context);

                        if (arr1 != null && arr1.size() > 0) {

                            // From that row: 0 duration as a long, 1 duration type, 2 category
                            // name, 3 category id, 6 fee type, 7 enrolled flag, 8 paid flag, 9
                            // organization id, 10 organization name, 11 certificate flag. The
                            // numeric columns throw if they hold non-numeric text.
                            if (arr1.get(0).get(0) != null) {
                                courseListDTO.setCourseDuration(Long.parseLong(arr1.get(0).get(0)));

                            }
                            if (arr1.get(0).get(1) != null) {
                                courseListDTO.setCourseDurationType(arr1.get(0).get(1));

                            }
                            if (arr1.get(0).get(2) != null) {
                                courseListDTO.setCourseCategoryName(arr1.get(0).get(2));

                            }
                            if (arr1.get(0).get(3) != null) {
                                courseListDTO.setCourseCategoryId(Integer.parseInt(arr1.get(0).get(3)));

                            }

                            if (arr1.get(0).get(6) != null) {
                                courseListDTO.setFeetype(arr1.get(0).get(6));

                            }
                            if (arr1.get(0).get(7) != null) {
                                courseListDTO.setIs_enrolled(arr1.get(0).get(7));

                            }
                            if (arr1.get(0).get(8) != null) {
                                courseListDTO.setIsPaid((arr1.get(0).get(8)));

                            }
                            if (arr1.get(0).get(9) != null) {
                                courseListDTO.setOrganization_id(Integer.parseInt(arr1.get(0).get(9)));

                            }
                            if (arr1.get(0).get(10) != null) {
                                courseListDTO.setOrganization_name(arr1.get(0).get(10));

                            }
                            if (arr1.get(0).get(11) != null) {
                                courseListDTO.setCertificate_provided(Integer.parseInt(arr1.get(0).get(11)));
                            }


                        }
                    } else if (courseListDTO.getMainCourseTypeCategoryId().equalsIgnoreCase("closed_course")) {
                        // closed courses need no extra details here
                    }
                }

                //Course completed percentage details.
                courseListDTO.setCourseData(new CourseEntity(courseListDTO.getCourseId()).getCompletePercentage(courseListDTO.getCourseId()));
                EventsEntity eventsEntity = new EventsEntity();
                final long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
                // Events follow the same build and package rule as getAllCoursesList, with the
                // current time read per row.
                if (ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.BUILD_CONFIG == 1)
                    courseListDTO.setEventCourseListBeanArrayList(eventsEntity.loadCourseEvent(courseListDTO.getCourseId(), ApplicationUtil.checkApplicationPackage(context)));
                else
                    courseListDTO.setEventList(eventsEntity.loadEventList(2, currentUnixTime, 0L, courseListDTO.getCourseFullName()));
                courseListDTOS.add(courseListDTO);
            }

        }

        return courseListDTOS;
    }

    /**
     * Returns the user's visible sessions, or only the subscribed ones, narrowed by filter
     * triplets into a WHERE condition and ordered by enrolment start. The fourteen-column layout
     * matches getAllSessionList outside build 1.
     */
    public List<CourseListDTO> getFilteredSessionList(Set<Triplet<Long, Long, Long>> cardViewIdMap, boolean getSubscribe) throws Exception {

        ArrayList<CourseListDTO> courseListDTOS = new ArrayList<CourseListDTO>();
        String query;
        String columnCondition = "";

        // With no triplets the condition stays empty and the unfiltered queries below list all
        // visible enrolments.
        if (cardViewIdMap != null && cardViewIdMap.size() > 0) {
            Object[] objects = cardViewIdMap.toArray();
            for (int j = 0; j < objects.length; j++) {
                long id = 0;


                String selectedVal = (String) ((Triplet) objects[j]).getSecond();

                if (selectedVal.equalsIgnoreCase("1*forInstroctorLed")) {
                    id = 1;

                } else {
                    {
                        id = Integer.parseInt(selectedVal);

                    }
                }
                // The day bounds come from the two ApplicationUtil helpers given the selected id.
                // They are computed for every triplet but used only by kind "3".
                String endTime = ApplicationUtil.getMidNightTimeStamp(id);
                String startTime = ApplicationUtil.getMidMoringTimeStamp(id);


                // Connectors depend on what the condition already holds. After the first term,
                // kind "1" joins with and; kind "3" joins with and after an event category or
                // format term, otherwise with or; other kinds join with and once a date term
                // exists, otherwise with or. For kind "4" id 2, then kind "3", then kind "4" id 5,
                // the result is category 2 and the date range and category 5. The Set's iteration
                // order decides which term comes first, and so which connectors appear.
                if (j > 0 && !columnCondition.equalsIgnoreCase("")) {


                    if (((Triplet) objects[j]).getFirst().equals("1")) {
                        columnCondition = columnCondition + " and ";
                    } else if (((Triplet) objects[j]).getFirst().equals("3")) {
                        if (columnCondition.contains("event_category") || (columnCondition.contains("course_format_type")))
                            columnCondition = columnCondition + " and ";
                        else
                            columnCondition = columnCondition + " or ";

                    } else if (columnCondition.contains("user_course_enroll_startdate"))
                        columnCondition = columnCondition + " and ";

                    else
                        columnCondition = columnCondition + " or ";

                }
                if (((Triplet) objects[j]).getFirst().equals("1")) {
                    // Kind "1" excludes rows whose format type is 'filler', kind "3" keeps
                    // enrolment starts within the day bounds inclusively, and kind "4" matches the
                    // event category id.
                    columnCondition = columnCondition + " c.course_format_type != 'filler'";

                } else if (((Triplet) objects[j]).getFirst().equals("3")) {

                    columnCondition = columnCondition + " cu.user_course_enroll_startdate >= '" + startTime + "' and cu.user_course_enroll_startdate <= '" + endTime + "'";

                } else if (((Triplet) objects[j]).getFirst().equals("4")) {
                    columnCondition = columnCondition + " c.event_category = " + id;

                }

            }

        }

        if (!columnCondition.equals("")) {
            if (getSubscribe) {
                // Both the join and the WHERE clause require visible_status '1', and getSubscribe
                // adds is_subscribed '1'.
                query = "Select c.course_server_id,c.full_name,c.short_name,cu.user_course_enroll_startdate,c.teacher,c.course_summary,c.course_format_type,event_category,event_category_name,event_sponsor,image_url,cu.user_course_enroll_enddate,cu.is_subscribed,cu.hall_name from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "' and cu.visible_status='1' )  where " + columnCondition + " and cu.visible_status='1' and cu.is_subscribed ='1'  order by cu.user_course_enroll_startdate  ";

            } else
                query = "Select c.course_server_id,c.full_name,c.short_name,cu.user_course_enroll_startdate,c.teacher,c.course_summary,c.course_format_type,event_category,event_category_name,event_sponsor,image_url,cu.user_course_enroll_enddate,cu.is_subscribed, cu.hall_name from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "' and cu.visible_status='1' )  where " + columnCondition + " and cu.visible_status='1' order by cu.user_course_enroll_startdate  ";
        } else {
            if (getSubscribe) {
                query = "Select c.course_server_id,c.full_name,c.short_name,cu.user_course_enroll_startdate,c.teacher,c.course_summary,c.course_format_type,event_category,event_category_name,event_sponsor,image_url,cu.user_course_enroll_enddate,cu.is_subscribed, cu.hall_name from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "' and cu.visible_status='1' )  where  cu.visible_status='1' and cu.is_subscribed ='1' order by cu.user_course_enroll_startdate  ";

            } else
                query = "Select c.course_server_id,c.full_name,c.short_name,cu.user_course_enroll_startdate,c.teacher,c.course_summary,c.course_format_type,event_category,event_category_name,event_sponsor,image_url,cu.user_course_enroll_enddate,cu.is_subscribed, cu.hall_name from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "' and cu.visible_status='1' )  where  cu.visible_status='1' order by cu.user_course_enroll_startdate  ";
        }

        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (arr != null && arr.size() > 0) {

            for (int j = 0; j < arr.size(); j++) {
                CourseListDTO courseListDTO = new CourseListDTO();
                courseListDTO.setCourseId(arr.get(j).get(0));
                courseListDTO.setCourseFullName(arr.get(j).get(1));
                courseListDTO.setCourseShortName(arr.get(j).get(2));
                courseListDTO.setUserCourseEnrolStartDate(arr.get(j).get(3));
                courseListDTO.setTeacher(arr.get(j).get(4));
                courseListDTO.setCourseSummary(arr.get(j).get(5));
                courseListDTO.setCourseFormatType(arr.get(j).get(6));
                // Column 7 is parsed as an int without a null check, so every matching session
                // needs an event category.
                courseListDTO.setCourseCategoryId(Integer.parseInt(arr.get(j).get(7)));
                courseListDTO.setCourseCategoryName(arr.get(j).get(8));
                courseListDTO.setSponsers(arr.get(j).get(9));
                courseListDTO.setImage_url(arr.get(j).get(10));
                courseListDTO.setUserCourseEnrolEndDate(arr.get(j).get(11));
                courseListDTO.setIsSubscribed(arr.get(j).get(12));
                courseListDTO.setHallName(arr.get(j).get(13));
                courseListDTO.setConferenceName("Testing Cohort");
                // The build 1 block overwrites fields set above, as in getAllSessionList.
                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                    courseListDTO.setEnrollmentType(arr.get(j).get(6));
                    courseListDTO.setProgram_name(arr.get(j).get(7));
                    courseListDTO.setCourse_institution(arr.get(j).get(8));
                    courseListDTO.setUserCourseEnrolEndDate(arr.get(j).get(9));
                    courseListDTO.setCourseFee(arr.get(j).get(10));
                    courseListDTO.setCourseCurrency(arr.get(j).get(11));
                    if (ApplicationUtil.checkApplicationPackage(context)) {
                        courseListDTO.setCoursevisible(arr.get(j).get(12));
                        courseListDTO.setCourseCommission(arr.get(j).get(13));
                        courseListDTO.setCourseType(arr.get(j).get(14));
                    } else {
                        courseListDTO.setRepresentativeStatus(Integer.parseInt(arr.get(j).get(13)));
                        courseListDTO.setCourseCommission(arr.get(j).get(14));
                        courseListDTO.setCourseType(arr.get(j).get(15));
                    }
                }

                courseListDTOS.add(courseListDTO);
            }

        }

        return courseListDTOS;
    }

    /**
     * Counts all course rows with enrolment type 'paid' and with 'free' in two separate queries,
     * with no user filter, and stores both counts in one DTO.
     */
    public CourseListDTO getFreeAndPadidCourseCount(String currency) {
        String queryPaid = "SELECT count (*) from course where course_enrollment_type='paid'";
        String queryFree = "SELECT count (*) from course where course_enrollment_type='free'";
        CourseListDTO courseCountDto = new CourseListDTO();
        ArrayList<ArrayList<String>> arrays = ApplicationUtil.getInstance().selectListFromQuery(queryPaid, context);
        ArrayList<ArrayList<String>> arrays1 = ApplicationUtil.getInstance().selectListFromQuery(queryFree, context);
        // A null or empty result falls back to a count of 0.
        if (arrays != null && arrays.size() > 0)
            courseCountDto.setPaidCourseCount(Integer.parseInt(arrays.get(0).get(0)));
        else
            courseCountDto.setPaidCourseCount(0);
        if (arrays1 != null && arrays1.size() > 0)
            courseCountDto.setFreeCourseCount(Integer.parseInt(arrays1.get(0).get(0)));
        else
            courseCountDto.setFreeCourseCount(0);


        return courseCountDto;
    }

    /**
     * Maps a type short code to its display string by exact, case-sensitive matches on
     * "university", "school" and "crash". Any other code, including "short" or "University", gets
     * the short course string, and a null code throws.
     */
    public String getFullCourseTypeName(String shortcode) {
        return shortcode.equals("university") ? context.getString(R.string.univeristy) :
                shortcode.equals("school") ? context.getString(R.string.school) :
                        shortcode.equals("crash") ? context.getString(R.string.crash) :
                                context.getString(R.string.shortCourse);
    }

    /**
     * Returns the most recent read recorded in topic_user, with its topic, course, read time and
     * time spent, from one aggregate query. Parse errors are logged and swallowed, leaving the
     * fields set before the failure. With no rows the aggregate yields nulls, so an empty
     * FileRecord comes back.
     */
    public FileRecord getLastReadCourseDetail() {
        FileRecord fileRecord = new FileRecord();
        String query = "Select max(tu.pre_use_time) as lastread , tu.topic_server_id, t.topic_name , c.full_name , tu.spenttime_topic_read , c.course_server_id from topic_user tu join topic t on (t.topic_server_id = tu.topic_server_id) join course c on (c.course_server_id = t.course_server_id)";
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        try {
            if (arr != null) {
                if (arr.size() > 0) {

                    // If several rows come back, later rows overwrite earlier ones.
                    for (int j = 0; j < arr.size(); j++) {
                        if (arr.get(j).get(0) != null)
                            fileRecord.setLastReadTime(Long.parseLong(arr.get(j).get(0)));
                        if (arr.get(j).get(1) != null)
                            fileRecord.setTopicId(Integer.parseInt(arr.get(j).get(1)));
                        if (arr.get(j).get(2) != null)
                            fileRecord.setTopicName(arr.get(j).get(2));
                        if (arr.get(j).get(3) != null)
                            fileRecord.setCourseName(arr.get(j).get(3));
                        if (arr.get(j).get(4) != null)
                            fileRecord.setSpentTime(Integer.parseInt(arr.get(j).get(4)));
                        if (arr.get(j).get(5) != null)
                            fileRecord.setCourseId(arr.get(j).get(5));
                    }
                }
            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        return fileRecord;
    }

    /**
     * Returns one aggregate row with the highest course server id among the user's courses whose
     * update_time is non-zero and earlier than now, together with end date minus update_time and
     * the program and institution columns.
     */
    public ArrayList<ArrayList<String>> getLatestCourseDetail() {
        long currentUnixTime = ApplicationUtil.getCurrentUnixTime();

        String query = "SELECT MAX(c.course_server_id),c.course_end_date - c.update_time as Diffrence ,course_program_name, course_institution FROM course c JOIN course_user cu ON (c.course_server_id = cu.course_server_id AND cu.user_id = '" + ApplicationUtil.userId + "') WHERE (c.update_time <'" + currentUnixTime + "' AND c.update_time !='0') ";
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);

        return arr;
    }

    /**
     * Returns attendanceStatus for every attendance_detail_student row of a course, with no
     * student filter.
     */
    public ArrayList<ArrayList<String>> getMarkedStatusForAttendance(String CourseId) {
        ArrayList<ArrayList<String>> arr = new ArrayList<ArrayList<String>>();
        String query = "Select attendanceStatus from attendance_detail_student where courseid='" + CourseId + "'";

        arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        return arr;
    }

    /**
     * Returns [name, description, logo] for every organization row.
     */
    public ArrayList<ArrayList<String>> getOrganizerDetail() {


        return ApplicationUtil.getInstance().selectListFromQuery("SELECT name , description , logo  from organization", context);
    }

    /**
     * Maps the first organization row, including its three social link columns, to an
     * Organisation, or returns null when the table is empty.
     */
    public Organisation getOrganizerSocialDetail() {
        Organisation organisation = new Organisation();
        String query = "SELECT name , description , logo, facebook, twitter, linkedin  from organization";
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (arr != null && arr.size() > 0) {
            organisation.setName(arr.get(0).get(0));
            organisation.setDescription(arr.get(0).get(1));
            organisation.setLogo(arr.get(0).get(2));
            organisation.setFacebook(arr.get(0).get(3));
            organisation.setTwitter(arr.get(0).get(4));
            organisation.setLinkedin(arr.get(0).get(5));

        } else
            organisation = null;
        return organisation;
    }

    /**
     * Returns the child categories of a parent category id. An id of 0 or below returns an empty
     * list without querying, and each category id is parsed with Integer.parseInt.
     */
    public ArrayList<CategoryListProCourseDto> getProfessionalCourseCategory(int id, AppLogger appLogger) {
        ArrayList<CategoryListProCourseDto> arrayList = new ArrayList<>();
        if (id > 0) {
            String query = "Select cat_server_id,cat_name from pro_course_category_list where cat_parent=" + id;
            appLogger.logValue("Professional Course Category fetch query", query);
            ArrayList<ArrayList<String>> arrayLists = ApplicationUtil.getInstance().selectListFromQuery(query, context);
            if (arrayLists != null && arrayLists.size() > 0) {
                appLogger.logValue("Professional Course Category fetch count", "" + arrayLists.size());
                for (int j = 0; j < arrayLists.size(); j++) {
                    CategoryListProCourseDto dto = new CategoryListProCourseDto();
                    dto.setCategoryId(Integer.parseInt(arrayLists.get(j).get(0)));
                    dto.setCategoryName(arrayLists.get(j).get(1));
                    arrayList.add(dto);
                }
                appLogger.logValue("Professional Course Category count", "" + arrayList.size());
            }
        }
        return arrayList;
    }

    /**
     * Same lookup as getCourseCourseServerId, but for cat_id_number 'professional_course'.
     */
    public int getProfessionalCourseServerId(AppLogger appLogger) {
        int categoryId = 0;
        String query = "Select cat_server_id from pro_course_category_list where cat_id_number='professional_course'";
        appLogger.logValue("Professional Course fetch query", query);
        ArrayList<ArrayList<String>> records = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (records != null && records.size() > 0) {
            appLogger.logValue("Professional Course fetch count", "" + records.size());
            categoryId = Integer.parseInt(records.get(0).get(0));
            appLogger.logValue("Professional Course fetch count", String.valueOf(categoryId));
        }

        return categoryId;
    }

    /**
     * Returns the current user's courses with category, organization and access details,
     * optionally filtered, and loads events for each through loadCourseEvent. The currency comes
     * from the user row (u.currency), not from the course.
     */
    public List<CourseListDTO> getTeacherCourseList(boolean getUser, Set<Triplet<Long, Long, Long>> cardViewIdMap) {


        ArrayList<CourseListDTO> courseListDTOS = new ArrayList<CourseListDTO>();
        String query;
        String columnCondition = " left join professional_course_detail pcd on (pcd.course_server_id = c.course_server_id)" +
                " left join session_list sl on (sl.course_server_id = c.course_server_id) where cu.visible_status=1";
        String joinCondition;

        if (cardViewIdMap != null && cardViewIdMap.size() > 0) {
            Object[] objects = cardViewIdMap.toArray();
            String filterCondition = "";
            for (int j = 0; j < objects.length; j++) {
                long id = 0;


                String selectedVal = (String) ((Triplet) objects[j]).getSecond();

                // The special value "1*forInstroctorLed" gives id 1 and empty text. Kind "4" keeps
                // the selected text for a session match, and the other kinds parse it as an
                // integer id and blank the text.
                if (selectedVal.equalsIgnoreCase("1*forInstroctorLed")) {
                    selectedVal = "";
                    id = 1;

                } else if (((Triplet) objects[j]).getFirst().equals("4")) {
                    // session filters use the selected text as it is
                } else {
                    {
                        id = Integer.parseInt(selectedVal);
                        selectedVal = "";

                    }
                }


                if (j > 0)
                    filterCondition = filterCondition + " or ";
                {


                    // Kind "2" matches the professional detail category, "3" matches the course
                    // type or the main category from the third element, and "4" matches the
                    // session availability text; terms are joined with or.
                    if (((Triplet) objects[j]).getFirst().equals("2")) {

                        filterCondition = filterCondition + " pcd.course_category_server_id =" + id;
                    } else if (((Triplet) objects[j]).getFirst().equals("3")) {

                        filterCondition = filterCondition + " c.course_type =" + id + " or pccl.cat_server_id =" + ((Triplet) objects[j]).getThird();

                    } else if (((Triplet) objects[j]).getFirst().equals("4")) {
                        filterCondition = filterCondition + " sl.session_available_during ='" + selectedVal + "'";

                    }

                }


            }
            // joinCondition adds only the joins its terms need, while the filtered columnCondition
            // adds both left joins and requires visible_status 1.
            if (filterCondition.contains("sl.session_available_during")) {
                joinCondition = " left join professional_course_detail pcd on (pcd.course_server_id = c.course_server_id) left join session_list sl on (sl.course_server_id = c.course_server_id) where " + filterCondition;
            } else if (filterCondition.contains("pcd.course_category_server_id")) {
                joinCondition = " left join professional_course_detail pcd on (pcd.course_server_id = c.course_server_id) where " + filterCondition;

            } else {
                joinCondition = " where " + filterCondition;
            }
            columnCondition = " left join professional_course_detail pcd on (pcd.course_server_id = c.course_server_id) left join session_list sl on (sl.course_server_id = c.course_server_id) where cu.visible_status=1 and " + filterCondition;
        } else {
            joinCondition = "";
        }

        // With filters, getUser picks the visible-only columnCondition and otherwise
        // joinCondition, which has no visibility test. Without filters, getUser adds
        // visible_status 1, and otherwise every enrolment is listed.
        if (!joinCondition.equals("")) {
            if (getUser)
                query = "Select c.course_server_id,c.full_name,c.short_name,c.update_time" +
                        ",c.course_summary,c.course_enrollment_type,c.course_program_name,c.course_institution," +
                        "c.course_end_date,c.course_fee,u.currency,cu.visible_status,c.course_main_type_id,pccl.cat_id_number,c.course_type,c.organization_name" +
                        ",c.web_access, c.course_short_code from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "') left join pro_course_category_list pccl on (pccl.cat_server_id=c.course_main_type_id)" +
                        " join user u on(u.user_server_id='" + ApplicationUtil.userId + "') " + columnCondition + " order by cu.user_role, c.full_name ";
            else
                query = "Select c.course_server_id,c.full_name,c.short_name,c.update_time" +
                        ",c.course_summary,c.course_enrollment_type,c.course_program_name," +
                        "c.course_institution,c.course_end_date,c.course_fee,u.currency,cu.visible_status," +
                        "c.course_main_type_id,pccl.cat_id_number," +
                        "c.course_type,c.organization_name ,c.web_access, c.course_short_code from course c join " +
                        "course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "') left join pro_course_category_list pccl on (pccl.cat_server_id=c.course_main_type_id)" +
                        " join user u on(u.user_server_id='" + ApplicationUtil.userId + "') " + joinCondition + " order by cu.user_role, c.full_name ";
        } else {
            if (getUser)
                query = "Select c.course_server_id,c.full_name,c.short_name,c.update_time" +
                        ",c.course_summary,c.course_enrollment_type,c.course_program_name,c.course_institution" +
                        ",c.course_end_date,c.course_fee,u.currency,cu.visible_status,c.course_main_type_id,pccl.cat_id_number," +
                        "c.course_type,c.organization_name ,c.web_access,  c.course_short_code from" +
                        " course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "') left join pro_course_category_list pccl on (pccl.cat_server_id=c.course_main_type_id)" +
                        " join user u on(u.user_server_id='" + ApplicationUtil.userId + "') where cu.visible_status=1 order by cu.user_role, c.full_name ";
            else
                query = "Select c.course_server_id,c.full_name,c.short_name,c.update_time" +
                        ",c.course_summary,c.course_enrollment_type,c.course_program_name" +
                        ",c.course_institution,c.course_end_date,c.course_fee,u.currency,cu.visible_status,c.course_main_type_id" +
                        ",pccl.cat_id_number,c.course_type,c.organization_name ,c.web_access, c.course_short_code from course c join course_user cu on(cu.course_server_id=c.course_server_id and cu.user_id='" + ApplicationUtil.userId + "') left join pro_course_category_list pccl on (pccl.cat_server_id=c.course_main_type_id)" +
                        " join user u on(u.user_server_id='" + ApplicationUtil.userId + "') order by cu.user_role, c.full_name ";
        }
        // Row layout: 0 id, 1 full name, 2 short name, 3 update_time, 4 summary, 5 enrolment type,
        // 6 program, 7 institution, 8 end date, 9 fee, 10 user currency, 11 visibility, 12 main
        // type id, 13 category cat_id_number, 14 course type, 15 organization name, 16 web access,
        // 17 course short code.
        ArrayList<ArrayList<String>> arr = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        if (arr != null && arr.size() > 0) {

            for (int j = 0; j < arr.size(); j++) {
                CourseListDTO courseListDTO = new CourseListDTO();
                // Null columns leave the matching DTO fields unset.
                if (arr.get(j).get(0) != null) {
                    courseListDTO.setCourseId(arr.get(j).get(0));
                }
                if (arr.get(j).get(1) != null) {
                    courseListDTO.setCourseFullName(arr.get(j).get(1));
                }
                if (arr.get(j).get(2) != null) {
                    courseListDTO.setCourseShortName(arr.get(j).get(2));

                }
                if (arr.get(j).get(3) != null) {
                    courseListDTO.setUserCourseEnrolStartDate(arr.get(j).get(3));

                }
                if (arr.get(j).get(4) != null) {
                    courseListDTO.setCourseSummary(arr.get(j).get(4));

                }
                if (arr.get(j).get(5) != null) {
                    courseListDTO.setEnrollmentType(arr.get(j).get(5));

                }
                if (arr.get(j).get(6) != null) {
                    courseListDTO.setProgram_name(arr.get(j).get(6));

                }
                if (arr.get(j).get(7) != null) {
                    courseListDTO.setCourse_institution(arr.get(j).get(7));

                }
                if (arr.get(j).get(8) != null) {
                    courseListDTO.setUserCourseEnrolEndDate(arr.get(j).get(8));

                }
                if (arr.get(j).get(9) != null) {
                    courseListDTO.setCourseFee(arr.get(j).get(9));

                }
                if (arr.get(j).get(10) != null) {
                    courseListDTO.setCourseCurrency(arr.get(j).get(10));

                }
                if (arr.get(j).get(11) != null) {
                    courseListDTO.setCoursevisible(arr.get(j).get(11));

                }

                if (arr.get(j).get(12) != null) {
                    courseListDTO.setCourseMainType(arr.get(j).get(12));
                }
                if (arr.get(j).get(13) != null) {
                    courseListDTO.setMainCourseTypeCategoryId(arr.get(j).get(13));

                }
                if (arr.get(j).get(14) != null) {
                    courseListDTO.setCourseType(arr.get(j).get(14));

                }
                if (arr.get(j).get(15) != null) {
                    courseListDTO.setOrganization_name(arr.get(j).get(15));

                }
                if (arr.get(j).get(16) != null) {
                    courseListDTO.setWebAccess(arr.get(j).get(16));
                }
                if (arr.get(j).get(17) != null) {
                    courseListDTO.setCourseTypeShortCode(arr.get(j).get(17));
                }

                // Professional courses get duration, category and publish flag from a second
                // query, and closed courses get their type full name looked up by course type id.
                if (courseListDTO.getMainCourseTypeCategoryId() != null) {
                    if (courseListDTO.getMainCourseTypeCategoryId().equalsIgnoreCase("professional_course")) {
                        String query1 = "Select pcd.course_duration,pcd.course_duration_type,pccl.cat_name,pcd.course_category_server_id,pcd.course_teacher_earning,pcd.course_talbevel_earning," +
                                " pcd.is_temp_publish from course c join professional_course_detail pcd on (pcd.course_server_id=c.course_server_id) " +
                                "join pro_course_category_list pccl on (pccl.cat_server_id=pcd.course_category_server_id) where c.course_server_id=" + courseListDTO.getCourseId();
                        ArrayList<ArrayList<String>> arr1 = ApplicationUtil.getInstance().selectListFromQuery(query1, context);
                        if (arr1 != null && arr1.size() > 0) {
                            // Only indexes 0, 1, 2, 3 and 6 of that row are read: duration,
                            // duration type, category name, category id and is_temp_publish.
                            if (arr1.get(0).get(0) != null)
                                courseListDTO.setCourseDuration(Long.parseLong(arr1.get(0).get(0)));
                            if (arr1.get(0).get(1) != null)
                                courseListDTO.setCourseDurationType(arr1.get(0).get(1));
                            if (arr1.get(0).get(2) != null)
                                courseListDTO.setCourseCategoryName(arr1.get(0).get(2));
                            if (arr1.get(0).get(3) != null)
                                courseListDTO.setCourseCategoryId(Integer.parseInt(arr1.get(0).get(3)));
                            if (arr1.get(0).get(6) != null)
                                courseListDTO.setCoursePublish(arr1.get(0).get(6));

                        }
                    } else if (courseListDTO.getMainCourseTypeCategoryId().equalsIgnoreCase("closed_course")) {
                        // The course type id is inserted unquoted. An unset type concatenates as
                        // null, and id = null matches no row, so the type name stays unset.
                        String query1 = "Select fullname from talbevel_course_type where id = " + courseListDTO.getCourseType();
                        ArrayList<ArrayList<String>> arr1 = ApplicationUtil.getInstance().selectListFromQuery(query1, context);
                        if (arr1 != null && arr1.size() > 0) {
                            courseListDTO.setCourseTypeName(arr1.get(0).get(0));
                        }
                    }
                }
                EventsEntity eventsEntity = new EventsEntity();
                ApplicationUtil.getCurrentUnixTime();
                // Events come from loadCourseEvent for every row here, whatever the build.
                courseListDTO.setEventCourseListBeanArrayList(eventsEntity.loadCourseEvent(courseListDTO.getCourseId(), ApplicationUtil.checkApplicationPackage(context)));
                courseListDTOS.add(courseListDTO);
            }

        }

        return courseListDTOS;
    }

    /**
     * Returns the server ids of the visible topics of a course, one per row.
     */
    public ArrayList<ArrayList<String>> getTopicofCourse(String courseId) {
        String query = "SELECT t.topic_server_id from topic t where t.course_server_id ='" + courseId + "' AND t.visible=1";
        return ApplicationUtil.getInstance().selectListFromQuery(query, context);
    }

    /**
     * Returns the distinct server ids of unread messages to or from any participant other than the
     * current user; a message matched through several participant rows still appears once.
     */
    public ArrayList<ArrayList<String>> getserverIdList() {
        String query = "Select distinct mi.server_id FROM participant p   join message_inbox mi on  mi.useridfrom=p.participant_server_id  or mi.useridto=p.participant_server_id where p.participant_server_id !='" + ApplicationUtil.userId + "' and type ='unread'";
        return ApplicationUtil.getInstance().selectListFromQuery(query, context);
    }

    /**
     * Resets status and failed_count to "0" for the given server id, first in sync_table and then
     * in content, through two separate update calls with the same server_id condition.
     */
    public void updateAttachmentStatus(String id) {

        ContentValues contentValueSyncTable = new ContentValues();
        contentValueSyncTable.put("status", "0");
        contentValueSyncTable.put("failed_count", "0");
        ApplicationUtil.getInstance().updateDataInDB("sync_table", contentValueSyncTable, context, "server_id = '" + id + "'", null);

        ContentValues contentvalueContentTable = new ContentValues();
        contentvalueContentTable.put("status", "0");
        contentvalueContentTable.put("failed_count", "0");
        ApplicationUtil.getInstance().updateDataInDB("content", contentvalueContentTable, context, "server_id = '" + id + "'", null);

    }

    /**
     * Applies the given column values to the course_user row of this course and the current user;
     * the course id is compared as quoted text, while user_id is compared unquoted.
     */
    public void updateCourseStatus(ContentValues contentValues, String courseId) {
        ApplicationUtil.getInstance().updateDataInDB("course_user", contentValues, context, "course_server_id = '" + courseId + "' AND user_id =" + ApplicationUtil.userId, null);
    }
}
