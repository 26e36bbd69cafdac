/*
 * Reads and writes the local SQLite tables user, enrolled_student and enroll_student_course,
 * mapping query rows onto FormRecord objects whose generic setters carry student and enrollment
 * fields. Reads build SQL with escaped ids and hand it to ApplicationUtil, which returns each row
 * as a list of strings in select order. Writes go through DBAdapter and its static database
 * handle. Single and batch enrollments use a count check to choose between an insert and a status
 * update, while the sync method upserts a whole StudentPage inside one transaction.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import com.talbevel.app.bean.EnrolledStudent;
import com.talbevel.app.bean.EnrolledStudentCourse;
import com.talbevel.app.bean.FormRecord;
import com.talbevel.app.bean.StudentPage;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

public class InviteStudentEntity {

    /**
     * Used by every method that does not take its own Context; the no-argument constructor leaves
     * it null.
     */
    private Context context;
	public InviteStudentEntity(Context context){this.context = context;}

	/**
	 * Puts the wallet balance in createdBy and the currency in updatedBy for the user row whose
	 * user_server_id matches. If several rows match, each pass replaces the record, so the last
	 * one wins; with no rows the result is null.
	 */
	public FormRecord getCreditInfoDto(String userId){
        FormRecord creditDTO =null;
        // The id goes through String.valueOf and sqlEscapeString, so it is quoted as a literal; a
        // null id becomes the text "null".
        String sql ="SELECT walletBalance,currency FROM user where user_server_id="+DatabaseUtils.sqlEscapeString(String.valueOf(userId));
        ArrayList<ArrayList<String>>arrayList = ApplicationUtil.getInstance().selectListFromQuery(sql, context);
        for (int i=0; i<arrayList.size(); i++){
            creditDTO = new FormRecord();
            creditDTO.setCreatedBy(arrayList.get(i).get(0));
            // A currency read as null or as the text "null" (any case) is stored as an empty
            // string.
            if(arrayList.get(i).get(1)!=null && !arrayList.get(i).get(1).equalsIgnoreCase("null"))
                creditDTO.setUpdatedBy(arrayList.get(i).get(1));
            else
                creditDTO.setUpdatedBy("");

        }

        return creditDTO;
    }

	/**
	 * Lists every enrollment of one course joined with its student details; the left join keeps
	 * enrollments whose student row is missing, and their name and contact fields then hold
	 * whatever the query returns for null columns.
	 */
	public ArrayList<FormRecord> getSearchAndEnrollDTOArrayList(String courseId){
		ArrayList<FormRecord>formRecordArrayList = new ArrayList<>();
		String sql="SELECT esc.studentId,es.firstName,es.lastName,es.email,es.mobile,esc.enrollmentDate,esc.enrollmentStatus, esc.representative FROM enroll_student_course esc left JOIN enrolled_student es ON(es.studentId=esc.studentId) WHERE enroll_courseId = "+DatabaseUtils.sqlEscapeString(String.valueOf(courseId));
		ArrayList<ArrayList<String>>arrayList = ApplicationUtil.getInstance().selectListFromQuery(sql, context);
		// A null or empty result skips the loop and yields an empty list.
		if(arrayList!=null && arrayList.size()>0)
		for (int i =0; i<arrayList.size(); i++){
			FormRecord formRecord = new FormRecord();
			formRecord.setId(arrayList.get(i).get(0));
			// Priority holds the display name, so "Ana" and "Diaz" give "Ana Diaz"; tags and
			// reference keep the first and last name separately.
			formRecord.setPriority(arrayList.get(i).get(1) + " " + arrayList.get(i).get(2));
			formRecord.setTags(arrayList.get(i).get(1));
			formRecord.setReference(arrayList.get(i).get(2));
			formRecord.setLocation(arrayList.get(i).get(3));
			formRecord.setNotes(arrayList.get(i).get(4));
            // The end date takes enrollmentDate and the start date takes enrollmentStatus, so
            // readers must use the matching getters with this mapping.
            formRecord.setEndDate(arrayList.get(i).get(5));
            formRecord.setStartDate(arrayList.get(i).get(6));
			formRecord.setVersion(arrayList.get(i).get(7));
			// The course id is copied onto each record as its title.
			formRecord.setTitle(courseId);
			formRecordArrayList.add(formRecord);
		}
		return formRecordArrayList;
	}

	/**
	 * Lists students who hold some enrollment but none in the given course, with group by giving
	 * one row per student. Students with no enrollment row never appear. Rows without a matching
	 * enrolled_student are also dropped, since a null studentId makes NOT IN evaluate to null.
	 */
	public ArrayList<FormRecord> getSearchAndEnrollDTOArrayListForEnrollment(String courseId){

		ArrayList<FormRecord>formRecords = new ArrayList<>();
        String sql = "SELECT  esc.studentId,es.firstName,es.lastName,es.email,esc.enroll_courseId FROM enroll_student_course esc left JOIN enrolled_student es ON(es.studentId=esc.studentId) WHERE es.studentId Not in (Select studentId from enroll_student_course where enroll_courseId = " + DatabaseUtils.sqlEscapeString(String.valueOf(courseId)) + ") group by esc.studentId";
        ArrayList<ArrayList<String>> arrayList = ApplicationUtil.getInstance().selectListFromQuery(sql, context);

        for (int i = 0; i<arrayList.size(); i++){
            FormRecord formRecord = new FormRecord();
            formRecord.setId(arrayList.get(i).get(0));
            // Location gets the email from column 3, and priority gets the joined first and last
            // name.
            formRecord.setLocation(arrayList.get(i).get(3));
            formRecord.setPriority(arrayList.get(i).get(1) + " " + arrayList.get(i).get(2));
            formRecord.setTags(arrayList.get(i).get(1));
            formRecord.setReference(arrayList.get(i).get(2));
            formRecords.add(formRecord);
        }
        return formRecords;
    }

	/**
	 * Enrolls each student in formRecords in the course from formRecord. The student id comes from
	 * each item's owner, the course from category, the date from description and the status from
	 * status. A null or empty list does nothing.
	 */
	public void insertEnrolledStudentInDB(FormRecord formRecord, ArrayList<FormRecord> formRecords) throws Exception{

		DBAdapter db =  DBAdapter.getDBAdapter(context);

        String sql;

		if(formRecords!=null && formRecords.size()>0)
			for (int i=0; i<formRecords.size(); i++){
				ContentValues contentValues = new ContentValues();
				contentValues.put("studentId",formRecords.get(i).getOwner());
				contentValues.put("enroll_courseId",formRecord.getCategory());
				contentValues.put("enrollmentDate",formRecord.getDescription());
				contentValues.put("enrollmentStatus",formRecord.getStatus());
                contentValues.put("representative","0");
                // When countEnrollment finds no row for this student and course pair, a new row is
                // inserted with representative "0". An existing row keeps its date and
                // representative, and only its status is set to 'paid'.
                if(db.countEnrollment(formRecords.get(i).getOwner(),formRecord.getCategory())==0){
                    db.insertRow("enroll_student_course", null, contentValues);
                }
                else{
                    // Ids are bound as execSQL arguments rather than concatenated into the SQL.
                    sql = "update enroll_student_course set enrollmentStatus='paid' where studentId=? and enroll_courseId=?";
                    DBAdapter.database.execSQL(sql, new Object[]{formRecords.get(i).getOwner(), formRecord.getCategory()});
                }
			}
	}

    /**
     * Applies the same insert-or-mark-paid rule as the batch method to one student, reading both
     * the student and the course from formRecord.
     */
    public void insertSingleEnrolledStudentInDB(FormRecord formRecord) throws Exception{

        DBAdapter db =  DBAdapter.getDBAdapter(context);

        String sql;
            ContentValues contentValues = new ContentValues();
            contentValues.put("studentId",formRecord.getOwner());
            contentValues.put("enroll_courseId",formRecord.getCategory());
            contentValues.put("enrollmentDate",formRecord.getDescription());
            contentValues.put("enrollmentStatus",formRecord.getStatus());
            contentValues.put("representative","0");
            if(db.countEnrollment(formRecord.getOwner(),formRecord.getCategory())==0){
                db.insertRow("enroll_student_course", null, contentValues);
            }
            else{
                sql = "update enroll_student_course set enrollmentStatus = 'paid' where studentId = ? and enroll_courseId = ?";
                DBAdapter.database.execSQL(sql, new Object[]{formRecord.getOwner(), formRecord.getCategory()});
            }
        }

	// saving enrolled students and their course enrollments
	public synchronized boolean saveEnrolledStudentList(StudentPage studentPage,Context _context) throws Exception{
		// Upserts the students of studentPage and their course enrollments. Stored keys are read
		// first, then inside one transaction each student and each student-course pair is updated
		// if already stored, else inserted. It returns true when it finishes. Any exception
		// propagates after the transaction ends without being marked successful, so none of its
		// writes commit. Being synchronized, two calls on one instance cannot interleave their
		// transactions.
		DBAdapter.getDBAdapter(_context);
		List<EnrolledStudent> enrolledStudentList = null;
		ArrayList<String> enrolledStudentList1 = new ArrayList<String>();
		ArrayList<String> enrolledStudentCourseList = new ArrayList<String>();
		List<EnrolledStudentCourse> enrolledStudentCourseList1=null;
		SQLiteStatement insertStmt = null, updateStmt = null, insertStmt2 = null, updateStmt2 = null;
		try {

            // Stored student ids are snapshotted before the transaction begins, and each page
            // student is checked against this snapshot.
            ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("enrolled_student", new String[] {"studentId"},null, _context);
            if (list!= null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    enrolledStudentList1.add(list.get(i).get(0));
                }
            }
			enrolledStudentList = studentPage.getStudents();
            // Every write from here to setTransactionSuccessful commits together or not at all.
            DBAdapter.database.beginTransactionNonExclusive();

			insertStmt = DBAdapter.database
					.compileStatement("INSERT INTO enrolled_student ( studentId, firstName, lastname, email, mobile) VALUES ( ?, ?, ?, ?, ?)");
			updateStmt = DBAdapter.database
					.compileStatement("UPDATE enrolled_student SET firstName= ?, lastname= ?, email= ?, mobile= ?  where studentId=?");

			for (int i = 0; i < enrolledStudentList.size(); i++) {
				// The contains call scans the list linearly, so this check costs time proportional
				// to the number of stored students for each page student.
				if (enrolledStudentList1.contains((enrolledStudentList.get(i)).getStudentId())) {
					// Prefixing "" turns a null getter result into the text "null", because
					// bindString rejects null.
					updateStmt.bindString(1, "" + enrolledStudentList.get(i).getFirstName());
					updateStmt.bindString(2, "" + enrolledStudentList.get(i).getLastName());
					updateStmt.bindString(3, "" + enrolledStudentList.get(i).getEmail());
					// The mobile column is filled from getUsername, here and in the insert below.
					updateStmt.bindString(4, "" + enrolledStudentList.get(i).getUsername());
					updateStmt.bindString(5, "" + enrolledStudentList.get(i).getStudentId());
					updateStmt.execute();
					// clearBindings resets the parameters before the compiled statement is reused
					// for the next row.
					updateStmt.clearBindings();
				} else {
					insertStmt.bindString(1, "" + enrolledStudentList.get(i).getStudentId());
					insertStmt.bindString(2, "" + enrolledStudentList.get(i).getFirstName());
					insertStmt.bindString(3, "" + enrolledStudentList.get(i).getLastName());
					insertStmt.bindString(4, "" + enrolledStudentList.get(i).getEmail());
					insertStmt.bindString(5, "" + enrolledStudentList.get(i).getUsername());
					insertStmt.execute();
					insertStmt.clearBindings();
				}
			}

			// The column array holds the single string "studentId,enroll_courseId", and each
			// returned row is read as two fields.
			ArrayList<ArrayList<String>> enrolledStudentCourseDB = ApplicationUtil.getInstance().uploadListFromDB("enroll_student_course", new String[] {"studentId,enroll_courseId"}, null, _context);
			if (enrolledStudentCourseDB!= null && !enrolledStudentCourseDB.isEmpty()) {
				for (int i = 0; i < enrolledStudentCourseDB.size(); i++) {
					// Each pair becomes one key, so student 42 in course 7 gives "42-7" and can be
					// matched with a single string lookup.
					enrolledStudentCourseList.add(enrolledStudentCourseDB.get(i).get(0)+"-"+enrolledStudentCourseDB.get(i).get(1));
				}
			}

			insertStmt2 = DBAdapter.database
					.compileStatement("INSERT INTO enroll_student_course ( studentId, enroll_courseId, enrollmentDate, enrollmentStatus,representative) VALUES ( ?, ?, ?, ?,?)");

			updateStmt2 = DBAdapter.database
					.compileStatement("UPDATE enroll_student_course SET enrollmentDate= ?, enrollmentStatus= ? ,representative=? where studentId=? AND enroll_courseId=?");

			for (int i = 0; i < enrolledStudentList.size(); i++) {
				enrolledStudentCourseList1 = new ArrayList<EnrolledStudentCourse>();
				// This replaces the list made on the line above; a null course list skips the
				// inner loop.
				enrolledStudentCourseList1 = enrolledStudentList.get(i).getCourses();

				for (int j = 0; enrolledStudentCourseList1 != null && j < enrolledStudentCourseList1.size(); j++) {
					// A pair found in the snapshot gets its date, status and representative
					// updated; any other pair is inserted.
					if (enrolledStudentCourseList1!=null && enrolledStudentCourseList.size() != 0 && enrolledStudentCourseList.contains(enrolledStudentList.get(i).getStudentId()+ "-" +enrolledStudentCourseList1.get(j).getCourseId())) {
						updateStmt2.bindString(1, "" + enrolledStudentCourseList1.get(j).getEnrollmentDate());
						updateStmt2.bindString(2, "" + enrolledStudentCourseList1.get(j).getEnrollmentStatus());
						updateStmt2.bindString(3, "" + enrolledStudentCourseList1.get(j).getRepresentative());
						updateStmt2.bindString(4, "" + enrolledStudentList.get(i).getStudentId());
						updateStmt2.bindString(5, "" + enrolledStudentCourseList1.get(j).getCourseId());
						updateStmt2.execute();
						updateStmt2.clearBindings();
					} else {
						insertStmt2.bindString(1, "" + enrolledStudentList.get(i).getStudentId());
						insertStmt2.bindString(2, "" + enrolledStudentCourseList1.get(j).getCourseId());
						insertStmt2.bindString(3, "" + enrolledStudentCourseList1.get(j).getEnrollmentDate());
						insertStmt2.bindString(4, "" + enrolledStudentCourseList1.get(j).getEnrollmentStatus());
						insertStmt2.bindString(5, "" + enrolledStudentCourseList1.get(j).getRepresentative());
						insertStmt2.execute();
						insertStmt2.clearBindings();
					}
				}
			}
			// endTransaction in finally commits only if this line was reached.
			DBAdapter.database.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			// Each compiled statement is closed before the transaction ends, including on the
			// failure path.
			if (insertStmt != null) insertStmt.close();
			if (updateStmt != null) updateStmt.close();
			if (insertStmt2 != null) insertStmt2.close();
			if (updateStmt2 != null) updateStmt2.close();
            DBAdapter.database.endTransaction();
		}

		return true;
	}

	/**
	 * Sets the representative of one enrollment to the value passed as enrollmentStatus. This
	 * happens only when an access token is set and checkInternetConn reports a connection;
	 * otherwise the transaction commits with no change. It returns true whenever no exception is
	 * thrown.
	 */
	public boolean updateStudentRepresentative(Context context, String enrollmentStatus, String studentId,String enrollCourseId){
        DBAdapter dbAdapter = DBAdapter.getDBAdapter(context);
        SQLiteStatement finalupdateStmt = null;
        try {
            dbAdapter.database.beginTransactionNonExclusive();
            String finalselectQuery = "UPDATE enroll_student_course SET representative =?  where studentId=? AND enroll_courseId=?";
            finalupdateStmt = DBAdapter.database.compileStatement(finalselectQuery);


            if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
                finalupdateStmt.bindString(1, enrollmentStatus);
                finalupdateStmt.bindString(2, studentId);
                finalupdateStmt.bindString(3, enrollCourseId);
                finalupdateStmt.execute();
                finalupdateStmt.clearBindings();
            }
            dbAdapter.database.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        }finally {
            if (finalupdateStmt != null) finalupdateStmt.close();
            dbAdapter.database.endTransaction();
        }
        return true;
    }

    /**
     * Sets walletBalance on every row of user, since the update has no WHERE clause. The same
     * token and connection check gates the update, and a failed check leaves the table unchanged.
     */
    public void updateWalletBalance(Context context,String walletBalance) {
        DBAdapter dbAdapter = DBAdapter.getDBAdapter(context);
        SQLiteStatement finalupdateStmt = null;
        try {
            dbAdapter.database.beginTransactionNonExclusive();
            String finalselectQuery = "UPDATE user SET walletBalance =?";
            finalupdateStmt = DBAdapter.database.compileStatement(finalselectQuery);

            if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
                finalupdateStmt.bindString(1,walletBalance);
                finalupdateStmt.execute();
                finalupdateStmt.clearBindings();
            }
            dbAdapter.database.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        }finally {
            if (finalupdateStmt != null) finalupdateStmt.close();
            dbAdapter.database.endTransaction();
        }
    }

    /**
     * Leaves context null, so only saveEnrolledStudentList, updateStudentRepresentative and
     * updateWalletBalance, which take their own Context, work on an instance built this way.
     */
    public InviteStudentEntity() {}
}
