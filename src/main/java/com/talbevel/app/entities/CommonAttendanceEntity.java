/*
 * Reads and writes attendance rows in the local SQLite table common_attendance_detail through
 * ApplicationUtil's select, insert and update helpers. Rows are matched mostly by course, group,
 * security code and an attendance code compared case-insensitively. Write methods first look up
 * matching rows, then either insert a new row or update the ones found. Deletion is a soft delete
 * that sets is_deleted to 1, and each write copies is_sync from the record, so rows written with 0
 * are returned later by getNotSyncAttendance. Many filters switch on
 * ApplicationUtil.checkApplicationPackage and on the shared static ApplicationUtil.userId, and
 * updateSecurityCodeInDB chains deleteStudentAttendanceInDB and updateAttendanceInDB to move a
 * record to new codes.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.location.Location;
import android.util.Log;

import com.google.gson.Gson;
import com.talbevel.app.bean.AttendanceRecord3;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no state but the Context and caches no results, so every method reads the table again when
 * it is called.
 */
public class CommonAttendanceEntity {
    /**
     * Passed to every ApplicationUtil call and to checkApplicationPackage; it stays null when the
     * no-argument constructor is used, and methods then pass that null along.
     */
    private Context context;

    public CommonAttendanceEntity() {
    }

    public CommonAttendanceEntity(Context context) {
        this.context = context;
    }

    /**
     * Turns any value into a quoted SQL string literal: String.valueOf gives a number's text and
     * turns null into the text null, then sqlEscapeString wraps it in single quotes and doubles
     * inner quotes, so O'Neil becomes 'O''Neil'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Upserts one attendance row for the record's id and attendance code: returns false when no
     * matching row existed and a new one was inserted, and true when existing rows were updated.
     */
    public boolean updateAttendanceInDB(AttendanceRecord3 attendanceRecord) {
        ArrayList<ArrayList<String>> list;
        // When checkApplicationPackage is true the id is matched against teacher_id with no
        // is_deleted filter; otherwise it is matched against student_id among rows not
        // soft-deleted.
        if (ApplicationUtil.checkApplicationPackage(this.context)) {
            list = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail", null, " teacher_id=" + sqlLiteral(attendanceRecord.getId()) + " and attendance_code COLLATE NOCASE =" + sqlLiteral(attendanceRecord.getAttendanceCode()), this.context);
        } else if (attendanceRecord.getGroupServerId() == null || attendanceRecord.getGroupServerId().trim().length() <= 0) {
            list = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail", null, " is_deleted=0 and student_id=" + sqlLiteral(attendanceRecord.getId()) + " and attendance_code COLLATE NOCASE =" + sqlLiteral(attendanceRecord.getAttendanceCode()), this.context);
        } else {
            list = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail", null, " is_deleted=0 and student_id=" + sqlLiteral(attendanceRecord.getId()) + " and attendance_code COLLATE NOCASE =" + sqlLiteral(attendanceRecord.getAttendanceCode()) + " and group_server_id=" + sqlLiteral(attendanceRecord.getGroupServerId()), this.context);
        }
        Log.d("jsonStrinPharasi", new Gson().toJson(list));
        // Insert path: attendance_status is always stored as 1 here, whatever the record holds,
        // and created_date is stamped with the current Unix time as text.
        if (list == null || list.size() <= 0) {
            ContentValues insertValues = new ContentValues();
            insertValues.put("group_server_id", attendanceRecord.getGroupServerId());
            insertValues.put("course_server_id", attendanceRecord.getCourseServerId());
            insertValues.put("security_code", attendanceRecord.getSecurityCode());
            insertValues.put("attendance_time", attendanceRecord.getAttendanceTime());
            insertValues.put("lat_lng", attendanceRecord.getLatLng());
            insertValues.put("is_remote", Integer.valueOf(attendanceRecord.getIsRemote()));
            insertValues.put("is_sync", Integer.valueOf(attendanceRecord.getIsSync()));
            insertValues.put("modified_time", attendanceRecord.getModifiedTime());
            insertValues.put("is_validated", Integer.valueOf(attendanceRecord.getIsValidated()));
            insertValues.put("created_date", String.valueOf(ApplicationUtil.getCurrentUnixTime()));
            // In this branch the same record id goes into both teacher_id and student_id, which is
            // the pairing checkMarkByTeacher looks for; the other branch stores teacher_id as 0.
            if (ApplicationUtil.checkApplicationPackage(this.context)) {
                insertValues.put("teacher_id", attendanceRecord.getId());
                insertValues.put("student_id", attendanceRecord.getId());
                insertValues.put("attendance_status", 1);
            } else {
                insertValues.put("student_id", attendanceRecord.getId());
                insertValues.put("teacher_id", 0);
                insertValues.put("attendance_status", 1);
            }
            insertValues.put("role", attendanceRecord.getRole());
            insertValues.put("attendance_code", attendanceRecord.getAttendanceCode());
            insertValues.put("is_deleted", Integer.valueOf(attendanceRecord.getIsDeleted()));
            ApplicationUtil.getInstance().saveCourseInDB("common_attendance_detail", null, insertValues, this.context);
            return false;
        }
        // Update path: only status, sync, modified-time, validated and deleted flags change;
        // codes, location and group stay as they were stored.
        ContentValues updateValues = new ContentValues();
        updateValues.put("attendance_status", Integer.valueOf(attendanceRecord.getAttendanceStatus()));
        updateValues.put("is_sync", Integer.valueOf(attendanceRecord.getIsSync()));
        updateValues.put("modified_time", attendanceRecord.getModifiedTime());
        updateValues.put("is_validated", Integer.valueOf(attendanceRecord.getIsValidated()));
        updateValues.put("is_deleted", Integer.valueOf(attendanceRecord.getIsDeleted()));
        // The update filter uses the id column chosen by checkApplicationPackage plus the
        // attendance code, without the is_deleted or group_server_id conditions the lookup may
        // have used.
        ApplicationUtil.getInstance().updateDataInDB("common_attendance_detail", updateValues, this.context, (ApplicationUtil.checkApplicationPackage(this.context) ? " teacher_id=" : " student_id=") + sqlLiteral(attendanceRecord.getId()) + " and attendance_code COLLATE NOCASE =" + sqlLiteral(attendanceRecord.getAttendanceCode()), null);
        return true;
    }

    /**
     * Upserts a row for one student and attendance code, taking lat_lng from the given Location
     * instead of the record; returns the update helper's result for an existing row, or the insert
     * helper's result cast to int for a new one.
     */
    public int updateStudentAttendanceInDB(AttendanceRecord3 attendanceRecord, Location location) {
        // The lookup has no is_deleted filter, so a soft-deleted row is updated in place and keeps
        // its is_deleted value, since this path never sets it.
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail", null, " student_id=" + sqlLiteral(attendanceRecord.getId()) + " and attendance_code COLLATE NOCASE =" + sqlLiteral(attendanceRecord.getAttendanceCode()), this.context);
        Log.d("jsonStrinPharasi", new Gson().toJson(list));
        if (list != null && list.size() > 0) {
            ContentValues updateValues = new ContentValues();
            updateValues.put("attendance_status", Integer.valueOf(attendanceRecord.getAttendanceStatus()));
            updateValues.put("is_sync", Integer.valueOf(attendanceRecord.getIsSync()));
            updateValues.put("modified_time", attendanceRecord.getModifiedTime());
            updateValues.put("is_validated", Integer.valueOf(attendanceRecord.getIsValidated()));
            // A missing location, or a location at exactly 0,0, is stored as
            // "0,0".
            if (location == null || (location.getLatitude() == 0.0d && location.getLongitude() == 0.0d)) {
                updateValues.put("lat_lng", "0,0");
            } else {
                // Coordinates are joined with a comma using Java's double-to-text form, so
                // latitude 12.5 and longitude 77.25 are stored as 12.5,77.25.
                updateValues.put("lat_lng", location.getLatitude() + "," + location.getLongitude());
            }
            return ApplicationUtil.getInstance().updateDataInDB("common_attendance_detail", updateValues, this.context, " student_id=" + sqlLiteral(attendanceRecord.getId()) + " and attendance_code COLLATE NOCASE =" + sqlLiteral(attendanceRecord.getAttendanceCode()), null);
        }
        // Insert path: teacher_id comes from the shared ApplicationUtil.userId and created_date
        // from the record rather than the clock; is_deleted is not set here.
        ContentValues insertValues = new ContentValues();
        insertValues.put("group_server_id", attendanceRecord.getGroupServerId());
        insertValues.put("course_server_id", attendanceRecord.getCourseServerId());
        insertValues.put("security_code", attendanceRecord.getSecurityCode());
        insertValues.put("attendance_time", attendanceRecord.getAttendanceTime());
        insertValues.put("created_date", attendanceRecord.getCreatedDate());
        insertValues.put("attendance_status", Integer.valueOf(attendanceRecord.getAttendanceStatus()));
        if (location == null || (location.getLatitude() == 0.0d && location.getLongitude() == 0.0d)) {
            insertValues.put("lat_lng", "0,0");
        } else {
            insertValues.put("lat_lng", location.getLatitude() + "," + location.getLongitude());
        }
        insertValues.put("is_remote", Integer.valueOf(attendanceRecord.getIsRemote()));
        insertValues.put("is_sync", Integer.valueOf(attendanceRecord.getIsSync()));
        insertValues.put("modified_time", attendanceRecord.getModifiedTime());
        insertValues.put("is_validated", Integer.valueOf(attendanceRecord.getIsValidated()));
        insertValues.put("student_id", attendanceRecord.getId());
        insertValues.put("teacher_id", ApplicationUtil.userId);
        insertValues.put("role", attendanceRecord.getRole());
        insertValues.put("attendance_code", attendanceRecord.getAttendanceCode());
        return (int) ApplicationUtil.getInstance().saveCourseInDB("common_attendance_detail", null, insertValues, this.context);
    }

    /**
     * Moves a record's rows from its old security and attendance codes to new ones; returns -1
     * when no matching unvalidated row exists and 1 otherwise. The passed record is changed in
     * place.
     */
    public int updateSecurityCodeInDB(AttendanceRecord3 attendanceRecord, String newSecurityCode, String newAttendanceCode) {
        // Only rows whose is_validated equals the text '0' count, so a code change is refused once
        // the matching rows are validated.
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail", null, " course_server_id=" + sqlLiteral(attendanceRecord.getCourseServerId()) + " and group_server_id=" + sqlLiteral(attendanceRecord.getGroupServerId()) + " and is_validated='0' and security_code COLLATE NOCASE =" + sqlLiteral(attendanceRecord.getSecurityCode()) + " and attendance_code COLLATE NOCASE =" + sqlLiteral(attendanceRecord.getAttendanceCode()), this.context);
        Log.d("jsonStrinPharasi", new Gson().toJson(list));
        if (list == null || list.size() <= 0) {
            return -1;
        }
        // Soft-delete the rows under the old codes, then store the record again with the new codes
        AttendanceRecord3 deleteRecord = new AttendanceRecord3();
        deleteRecord.setGroupServerId(attendanceRecord.getGroupServerId());
        deleteRecord.setCourseServerId(attendanceRecord.getCourseServerId());
        deleteRecord.setSecurityCode(attendanceRecord.getSecurityCode());
        deleteRecord.setIsSync(0);
        deleteRecord.setAttendanceCode(attendanceRecord.getAttendanceCode());
        // The replacement row is written only when the soft delete changed at least one row; the
        // method returns 1 either way.
        if (deleteStudentAttendanceInDB(deleteRecord) > 0) {
            attendanceRecord.setGroupServerId(attendanceRecord.getGroupServerId());
            attendanceRecord.setCourseServerId(attendanceRecord.getCourseServerId());
            attendanceRecord.setSecurityCode(newSecurityCode);
            attendanceRecord.setAttendanceTime(attendanceRecord.getAttendanceTime());
            attendanceRecord.setLatLng(attendanceRecord.getLatLng());
            attendanceRecord.setIsRemote(0);
            attendanceRecord.setIsSync(0);
            attendanceRecord.setModifiedTime("" + ApplicationUtil.getCurrentUnixTime());
            // The record's id becomes the current user, which updateAttendanceInDB uses as
            // teacher_id or student_id depending on checkApplicationPackage.
            attendanceRecord.setId(ApplicationUtil.userId);
            attendanceRecord.setRole(ApplicationConstant.APP_NAME);
            attendanceRecord.setAttendanceCode(newAttendanceCode);
            attendanceRecord.setIsDeleted(0);
            attendanceRecord.setIsValidated(attendanceRecord.getIsValidated());
            attendanceRecord.setAttendanceStatus(1);
            // Since the lookup inside now uses the new attendance code, this inserts a fresh row
            // unless a row with that code already exists for this id, in which case that row is
            // updated.
            updateAttendanceInDB(attendanceRecord);
        }
        return 1;
    }

    /**
     * Soft-deletes every row matching course, group, security code and attendance code, whatever
     * its is_validated value; returns the count from the update helper, or 0 when the lookup finds
     * nothing.
     */
    public int deleteStudentAttendanceInDB(AttendanceRecord3 attendanceRecord) {
        int updatedRows;
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail", null, " course_server_id=" + sqlLiteral(attendanceRecord.getCourseServerId()) + " and group_server_id=" + sqlLiteral(attendanceRecord.getGroupServerId()) + " and security_code COLLATE NOCASE =" + sqlLiteral(attendanceRecord.getSecurityCode()) + " and attendance_code COLLATE NOCASE =" + sqlLiteral(attendanceRecord.getAttendanceCode()), this.context);
        Log.d("jsonStrinPharasi", new Gson().toJson(list));
        if (list == null || list.size() <= 0) {
            updatedRows = 0;
        } else {
            ContentValues contentValues = new ContentValues();
            // The modified time is set from the clock here, not from the record, so the deletion
            // carries its own timestamp.
            contentValues.put("modified_time", Long.valueOf(ApplicationUtil.getCurrentUnixTime()));
            contentValues.put("is_deleted", "1");
            contentValues.put("is_sync", Integer.valueOf(attendanceRecord.getIsSync()));
            updatedRows = ApplicationUtil.getInstance().updateDataInDB("common_attendance_detail", contentValues, this.context, " course_server_id=" + sqlLiteral(attendanceRecord.getCourseServerId()) + " and group_server_id=" + sqlLiteral(attendanceRecord.getGroupServerId()) + " and security_code COLLATE NOCASE =" + sqlLiteral(attendanceRecord.getSecurityCode()) + " and attendance_code COLLATE NOCASE =" + sqlLiteral(attendanceRecord.getAttendanceCode()), null);
        }
        return updatedRows;
    }

    /**
     * Returns the current user's non-deleted attendance rows for a course, and optionally a group,
     * whose attendance_time falls inside the day bounds derived from the timestamp, newest first.
     */
    public ArrayList<AttendanceRecord3> getAttendanceList(long timestamp, String groupServerId, String courseServerId) {
        ArrayList<ArrayList<String>> rows;
        ArrayList<AttendanceRecord3> attendanceList = new ArrayList<>();
        new ArrayList();
        // getMidMoringTimeStamp gives the lower bound and getMidNightTimeStamp the upper bound;
        // both are concatenated unquoted into the query.
        String midNightTimeStamp = ApplicationUtil.getMidNightTimeStamp(timestamp);
        String midMoringTimeStamp = ApplicationUtil.getMidMoringTimeStamp(timestamp);
        if (ApplicationUtil.checkApplicationPackage(this.context)) {
            // With checkApplicationPackage true, a row qualifies if teacher_id and student_id both
            // equal the current user or if it is validated, since AND binds tighter than OR; GROUP
            // BY then returns one row per attendance code.
            rows = groupServerId == null || groupServerId.length() <= 0 ? ApplicationUtil.getInstance().selectListFromQuery("select * from common_attendance_detail where course_server_id = " + sqlLiteral(courseServerId) + " and (teacher_id = " + ApplicationUtil.userId + " and student_id = " + ApplicationUtil.userId + " OR is_validated=1) and is_deleted == 0 and attendance_time>=" + midMoringTimeStamp + " and attendance_time<=" + midNightTimeStamp + " GROUP BY attendance_code ORDER BY attendance_time DESC", this.context) : ApplicationUtil.getInstance().selectListFromQuery("select * from common_attendance_detail where course_server_id = " + sqlLiteral(courseServerId) + " and group_server_id = " + sqlLiteral(groupServerId) + " and (teacher_id = " + ApplicationUtil.userId + " and student_id = " + ApplicationUtil.userId + " OR is_validated=1) and is_deleted == 0 and attendance_time>=" + midMoringTimeStamp + " and attendance_time<=" + midNightTimeStamp + " GROUP BY attendance_code ORDER BY attendance_time DESC", this.context);
        } else {
            // Otherwise only rows whose student_id is the current user qualify, with no grouping,
            // so several rows per code can be returned. An empty group id is treated like null
            // here, without trimming.
            rows = groupServerId == null || groupServerId.length() <= 0 ? ApplicationUtil.getInstance().selectListFromQuery("select * from common_attendance_detail where course_server_id = " + sqlLiteral(courseServerId) + " and student_id = " + ApplicationUtil.userId + " and is_deleted == 0 and attendance_time>=" + midMoringTimeStamp + " and attendance_time<=" + midNightTimeStamp + " ORDER BY attendance_time DESC", this.context) : ApplicationUtil.getInstance().selectListFromQuery("select * from common_attendance_detail where course_server_id = " + sqlLiteral(courseServerId) + " and group_server_id = " + sqlLiteral(groupServerId) + " and student_id = " + ApplicationUtil.userId + " and is_deleted == 0 and attendance_time>=" + midMoringTimeStamp + " and attendance_time<=" + midNightTimeStamp + " ORDER BY attendance_time DESC", this.context);
        }
        if (rows != null && rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                AttendanceRecord3 record = new AttendanceRecord3();
                // Fields are read by column position from select *, so these indexes depend on the
                // table's column order and must change with it.
                record.setGroupServerId(rows.get(i).get(1));
                record.setCourseServerId(rows.get(i).get(2));
                record.setSecurityCode(rows.get(i).get(3));
                record.setAttendanceTime(rows.get(i).get(4));
                // Status and validated cells must hold integer text; Integer.parseInt throws
                // NumberFormatException on null or non-numeric values and aborts the whole list.
                record.setAttendanceStatus(Integer.parseInt(rows.get(i).get(5)));
                record.setLatLng(rows.get(i).get(6));
                record.setStudentId(rows.get(i).get(8));
                record.setIsValidated(Integer.parseInt(rows.get(i).get(12)));
                record.setTeacherId(rows.get(i).get(15));
                record.setAttendanceCode(rows.get(i).get(13));
                attendanceList.add(record);
            }
        }
        return attendanceList;
    }

    /**
     * Lists other users' rows for one course, attendance code and security code, with status,
     * validated, remote flag, modified time, location and student id read by position.
     */
    public ArrayList<AttendanceRecord3> getStudentList(String courseServerId, String groupServerId, String attendanceCode, String securityCode) {
        String query;
        ArrayList<AttendanceRecord3> studentList = new ArrayList<>();
        new ArrayList();
        // Only null drops the group filter here; an empty group id still adds a group_server_id
        // condition, unlike the length checks elsewhere.
        if (groupServerId != null) {
            // Rows of the current user are excluded by comparing student_id with the user id as a
            // quoted string. Soft-deleted rows are not filtered out.
            query = "SELECT ad.attendance_status, ad.is_validated, ad.is_remote, ad.attendance_modified_time, ad.lat_lng,ad.student_id FROM common_attendance_detail ad  where ad.student_id != '" + ApplicationUtil.userId + "' and ad.course_server_id = " + sqlLiteral(courseServerId) + " and ad.attendance_code COLLATE NOCASE = " + sqlLiteral(attendanceCode) + " and ad.security_code COLLATE NOCASE = " + sqlLiteral(securityCode) + " and ad.group_server_id = " + sqlLiteral(groupServerId);
        } else {
            query = "SELECT ad.attendance_status, ad.is_validated, ad.is_remote, ad.attendance_modified_time, ad.lat_lng,ad.student_id FROM common_attendance_detail ad  where ad.student_id != '" + ApplicationUtil.userId + "' and ad.course_server_id = " + sqlLiteral(courseServerId) + " and ad.attendance_code COLLATE NOCASE = " + sqlLiteral(attendanceCode) + " and ad.security_code COLLATE NOCASE = " + sqlLiteral(securityCode);
        }
        ArrayList<ArrayList<String>> rows = ApplicationUtil.getInstance().selectListFromQuery(query, this.context);
        if (rows != null && rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                AttendanceRecord3 record = new AttendanceRecord3();
                record.setAttendanceStatus(Integer.parseInt(rows.get(i).get(0)));
                record.setIsValidated(Integer.parseInt(rows.get(i).get(1)));
                record.setIsRemote(Integer.parseInt(rows.get(i).get(2)));
                record.setModifiedTime(rows.get(i).get(3));
                record.setLatLng(rows.get(i).get(4));
                record.setStudentId(rows.get(i).get(5));
                studentList.add(record);
            }
        }
        return studentList;
    }

    /**
     * Returns every row of the table as raw strings, soft-deleted and unsynced rows included.
     */
    public ArrayList<ArrayList<String>> exportDataEntity() {
        new ArrayList();
        return ApplicationUtil.getInstance().selectListFromQuery("select * from common_attendance_detail", this.context);
    }

    /**
     * Returns true when a non-deleted row exists for the attendance code and course, plus the
     * group when one is given, whose teacher_id and student_id both equal the current user.
     */
    public boolean checkMarkByTeacher(AttendanceRecord3 attendanceRecord) {
        String query;
        new ArrayList();
        if (attendanceRecord.getGroupServerId() == null || attendanceRecord.getGroupServerId().length() <= 0) {
            query = "select * from common_attendance_detail where attendance_code COLLATE NOCASE = " + sqlLiteral(attendanceRecord.getAttendanceCode()) + " and course_server_id = " + sqlLiteral(attendanceRecord.getCourseServerId()) + " and teacher_id = " + ApplicationUtil.userId + " and student_id = " + ApplicationUtil.userId + " and is_deleted = 0";
        } else {
            query = "select * from common_attendance_detail where attendance_code COLLATE NOCASE = " + sqlLiteral(attendanceRecord.getAttendanceCode()) + " and course_server_id = " + sqlLiteral(attendanceRecord.getCourseServerId()) + " and group_server_id = " + sqlLiteral(attendanceRecord.getGroupServerId()) + " and teacher_id = " + ApplicationUtil.userId + " and student_id = " + ApplicationUtil.userId + " and is_deleted = 0";
        }
        ArrayList<ArrayList<String>> rows = ApplicationUtil.getInstance().selectListFromQuery(query, this.context);
        return rows != null && rows.size() > 0;
    }

    /**
     * Finds the first of today's non-deleted rows for the user that is still inside the attendance
     * window and returns its remaining time split by splitToComponentTimes; returns three zeros
     * when there is none.
     */
    public int[] getAttendanceDuration(long timestamp, String groupServerId, String courseServerId) {
        int[] duration = {0, 0, 0};
        new ArrayList();
        String midNightTimeStamp = ApplicationUtil.getMidNightTimeStamp(timestamp);
        String midMoringTimeStamp = ApplicationUtil.getMidMoringTimeStamp(timestamp);
        // The user is matched as teacher_id when checkApplicationPackage is true and as student_id
        // otherwise; the group condition is added only for a non-empty group id. No ORDER BY is
        // given, so which open row comes first depends on the database.
        ArrayList<ArrayList<String>> rows = (ApplicationUtil.checkApplicationPackage(this.context) ? (groupServerId == null || groupServerId.length() <= 0) ? ApplicationUtil.getInstance().selectListFromQuery("select * from common_attendance_detail where course_server_id = " + sqlLiteral(courseServerId) + " and is_deleted == 0 and teacher_id = " + ApplicationUtil.userId + " and attendance_time>=" + midMoringTimeStamp + " and attendance_time<=" + midNightTimeStamp, this.context) : ApplicationUtil.getInstance().selectListFromQuery("select * from common_attendance_detail where course_server_id = " + sqlLiteral(courseServerId) + " and is_deleted == 0 and group_server_id = " + sqlLiteral(groupServerId) + " and teacher_id = " + ApplicationUtil.userId + " and attendance_time>=" + midMoringTimeStamp + " and attendance_time<=" + midNightTimeStamp, this.context) : (groupServerId == null || groupServerId.length() <= 0) ? ApplicationUtil.getInstance().selectListFromQuery("select * from common_attendance_detail where course_server_id = " + sqlLiteral(courseServerId) + " and is_deleted == 0 and student_id = " + ApplicationUtil.userId + " and attendance_time>=" + midMoringTimeStamp + " and attendance_time<=" + midNightTimeStamp, this.context) : ApplicationUtil.getInstance().selectListFromQuery("select * from common_attendance_detail where course_server_id = " + sqlLiteral(courseServerId) + " and is_deleted == 0 and group_server_id = " + sqlLiteral(groupServerId) + " and student_id = " + ApplicationUtil.userId + " and attendance_time>=" + midMoringTimeStamp + " and attendance_time<=" + midNightTimeStamp, this.context));
        if (rows != null && rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                // Remaining time of an attendance window that is still open
                if (ApplicationUtil.getCurrentUnixTime() - Long.parseLong(rows.get(i).get(4)) < ApplicationConstantBase.commonAttendanceTime) {
                    return ApplicationUtil.splitToComponentTimes(ApplicationConstantBase.commonAttendanceTime - (ApplicationUtil.getCurrentUnixTime() - Long.parseLong(rows.get(i).get(4))));
                }
                duration = new int[]{0, 0, 0};
            }
        }
        return duration;
    }

    /**
     * Returns every row with is_sync 0, soft-deleted ones included, as 13 strings in the column
     * order listed in this query.
     */
    public ArrayList<ArrayList<String>> getNotSyncAttendance() {
        new ArrayList();
        return ApplicationUtil.getInstance().selectListFromQuery("SELECT course_server_id,group_server_id,student_id,attendance_status,attendance_code,security_code,is_remote,attendance_time,modified_time,is_validated,lat_lng,is_deleted,created_date  from common_attendance_detail where is_sync = 0", this.context);
    }

    /**
     * Counts other users' rows for one course, attendance code and security code, with the group
     * filter added when the group id is not null, matching the rows getStudentList reads.
     */
    public int[] getAttendanceStatus(String courseServerId, String groupServerId, String attendanceCode, String securityCode) {
        new ArrayList();
        List statusList = new ArrayList();
        List validatedList = new ArrayList();
        String query = groupServerId != null ? "SELECT ad.attendance_status, ad.is_validated, ad.is_remote, ad.attendance_modified_time, ad.lat_lng,ad.student_id FROM common_attendance_detail ad  where ad.student_id != '" + ApplicationUtil.userId + "' and ad.course_server_id = " + sqlLiteral(courseServerId) + " and ad.attendance_code COLLATE NOCASE = " + sqlLiteral(attendanceCode) + " and ad.security_code COLLATE NOCASE = " + sqlLiteral(securityCode) + " and ad.group_server_id = " + sqlLiteral(groupServerId) : "SELECT ad.attendance_status, ad.is_validated, ad.is_remote, ad.attendance_modified_time, ad.lat_lng,ad.student_id FROM common_attendance_detail ad  where ad.student_id != '" + ApplicationUtil.userId + "' and ad.course_server_id = " + sqlLiteral(courseServerId) + " and ad.attendance_code COLLATE NOCASE = " + sqlLiteral(attendanceCode) + " and ad.security_code COLLATE NOCASE = " + sqlLiteral(securityCode);
        ArrayList<ArrayList<String>> rows = ApplicationUtil.getInstance().selectListFromQuery(query, this.context);
        if (rows != null && rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                statusList.add(Integer.valueOf(Integer.parseInt(rows.get(i).get(0))));
                validatedList.add(Integer.valueOf(Integer.parseInt(rows.get(i).get(1))));
            }
        }
        // The result is {rows with status 0, rows with status 1, all rows, rows with is_validated
        // 1}; statuses 1, 0, 1 with validated flags 1, 0, 0 give {1, 2, 3, 1}, and other status
        // values count only in the total.
        return new int[]{Collections.frequency(statusList, 0), Collections.frequency(statusList, 1), statusList.size(), Collections.frequency(validatedList, 1)};
    }
}
