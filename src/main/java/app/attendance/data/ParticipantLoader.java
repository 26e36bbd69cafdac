/*
 * Loads the student participants of one course, each with the attendance status stored for one
 * attendance record. A query on the participant table selects the course's rows. When attendanceId
 * is not "0", a second query per row reads attendance_detail. Only records whose role is "student"
 * are returned, ordered by first name.
 */
package app.attendance.data;

import android.content.Context;

import app.model.StudentRecord;

import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the students of a course together with their attendance status.
 */
public class ParticipantLoader {

    public ParticipantLoader(Context ctx) {
    }

    public List<StudentRecord> loadParticipants(String courseId, String attendanceId) {
        List<StudentRecord> list = new ArrayList<>();
        String courseLiteral = escapeLiteral(courseId);
        String attendanceLiteral = escapeLiteral(attendanceId);
        // course_server_id holds either one id or a comma list, so four patterns are needed. For
        // course 12 they match "12", "5,12,9", "5,12" and "12,9", but not "112". The current user
        // and any row with first name Admin are left out, and group by keeps one row per
        // participant id.
        String query = "SELECT p.participant_server_id ,p.first_name, p.last_name, p.email , " +
                "p.role, p.course_server_id from participant p where ( p.course_server_id = '"
                + courseLiteral + "' OR  p.course_server_id  LIKE '%," + courseLiteral + ",%'  OR " +
                "p.course_server_id  LIKE '%," + courseLiteral + "'  OR  p.course_server_id  LIKE '" + courseLiteral + ",%' ) and " +
                "p.participant_server_id != '" + escapeLiteral(String.valueOf(ApplicationUtil.userId)) + "'  and p.first_name != 'Admin'  " +
                "group by p.participant_server_id  order by p.first_name asc";
        ArrayList<ArrayList<String>> participantList = ApplicationUtil.getInstance()
                .selectListFromQuery(query, null);
        if (participantList != null && participantList.size() > 0) {
            for (int i = 0; i < participantList.size(); i++) {
                ArrayList<String> detail = participantList.get(i);
                // Stays "0" when attendanceId is "0" or when no attendance_detail row matches.
                // Otherwise it takes the attendanceStatus column (index 2) of the first row.
                String other_reason = "0";
                if (!attendanceId.equals("0")) {
                    String attendanceReportQuery = "Select DISTINCT ad.attendance_uninque_id,ad.reason,ad.attendanceStatus, " +
                            "ad.student_userid  from attendance_detail ad  where ad.courseid= " +
                            "'" + courseLiteral + "'  and ad.attendance_uninque_id='" + attendanceLiteral + "' and " +
                            "ad.student_userid='" + escapeLiteral(detail.get(0)) + "'";
                    ArrayList<ArrayList<String>> attendanceReportList = ApplicationUtil.getInstance()
                            .selectListFromQuery(attendanceReportQuery, null);
                    if (attendanceReportList != null && attendanceReportList.size() > 0) {
                        other_reason = attendanceReportList.get(0).get(2);
                    }
                }
                // Column indexes follow the first select: 0 id, 1 first name, 2 last name, 3
                // email, 4 role, 5 course ids. The fifth argument joins first name, last name and
                // id with "|||".
                StudentRecord studentRecord = new StudentRecord(
                        detail.get(0), detail.get(1), detail.get(2), detail.get(3),
                        detail.get(1) + "|||" + detail.get(2) + "|||" + detail.get(0),
                        detail.get(4), detail.get(5), courseId, "", other_reason);
                // Only students are listed
                if (studentRecord.getRole() != null && studentRecord.getRole().equals("student")) {
                    list.add(studentRecord);
                }
            }
        }
        return list;
    }

    /**
     * Doubles each single quote so the value stays one SQL string literal: ab'c becomes ab''c.
     * String.valueOf turns null into the text "null".
     */
    private static String escapeLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }
}
