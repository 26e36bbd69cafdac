/*
 * Loads course, group, attendance and student data for a classroom screen on background threads
 * and reports each result to Observers. Each load method starts a new Thread that replaces the
 * matching fields and then posts an empty message to a Handler created in the constructor. That
 * Handler's callback runs on the constructing thread's Looper and notifies observers with a Bundle
 * whose single key names the outcome, such as "courseloaded" or "studentNotloaded". Observers then
 * read the fresh lists through the getters. Courses load automatically at construction, while
 * groups, attendance and students load only when their methods are called with the needed ids.
 */
package app.data.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talbevel.app.bean.AttendanceRecord3;
import com.talbevel.app.bean.CourseGroup;
import com.talbevel.app.entities.CommonAttendanceEntity;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.GroupEntity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ClassroomDataLoader extends Observable{
	public Handler courseHandler,attendanceHandler,groupHandler,studentHandler;
	private Context context;
	public ArrayList<ArrayList<String>> courseList=new ArrayList<ArrayList<String>>();
	public List<CourseGroup> groupList=new ArrayList<CourseGroup>();
	private ArrayList<String> courseNames=new ArrayList<String>(),groupNames=new ArrayList<String>();
	private String selectedCourse,selectedGroupId;
	ArrayList<AttendanceRecord3> attendanceList=new ArrayList<AttendanceRecord3>();
	private ArrayList<String> attendanceTimes=new ArrayList<String>();
	private ArrayList<AttendanceRecord3> courseGroupStudents;
	ArrayList<AttendanceRecord3> studentList=new ArrayList<AttendanceRecord3>(),displayedStudents=new ArrayList<AttendanceRecord3>();

	/**
	 * Must run on a thread with a Looper, because Handler's callback-only constructor binds to the
	 * current thread's Looper. The handlers are built before loadCourses so that courseHandler
	 * exists when the worker thread finishes.
	 */
	public ClassroomDataLoader(Context context) {
		this.context=context;
		createHandlers();
		loadCourses();
	}
	// Copies attendance status and validation flag from matching attendance records onto the course-group students.
	private ArrayList<AttendanceRecord3> mergeStudentDetails(ArrayList<AttendanceRecord3> courseGroupStudents,
			ArrayList<AttendanceRecord3> attendanceRecords) {
		// The roster list is changed in place and returned as the same object, and a null or empty
		// roster or record list comes back unchanged.
		if(courseGroupStudents!=null && courseGroupStudents.size()>0){
			if(attendanceRecords!=null && attendanceRecords.size()>0){
				for(int i=0;i<attendanceRecords.size();i++){
					for(int j=0;j<courseGroupStudents.size();j++){
						// Only the first roster entry whose id equals the record's student id is
						// updated. For example, with roster ids s1 and s2 and one record for s2,
						// s2 takes that record's status and validated flag and s1 is left as it
						// was.
						if(courseGroupStudents.get(j).getId().equals(attendanceRecords.get(i).getStudentId())){
							courseGroupStudents.get(j).setAttendanceStatus(attendanceRecords.get(i).getAttendanceStatus());
							courseGroupStudents.get(j).setIsValidated(attendanceRecords.get(i).getIsValidated());
							break;
						}
					}
				}
			}
		}
		return courseGroupStudents;
	}
	private void createHandlers(){
		ApplicationUtil.getCurrentDate();
		ApplicationUtil.getCurrentUnixTime();
		// Every callback calls setChanged before notifyObservers because Observable ignores
		// notifyObservers unless the changed flag is set. Returning false lets Handler's own
		// handleMessage run afterwards, which is the base no-op here.
		courseHandler=new Handler(new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				if(courseNames!=null && courseNames.size()>0){
					Bundle bundle = new Bundle();
					bundle.putString("courseloaded", "course");
					setChanged();
					notifyObservers(bundle);
					// The selected course is column 1 of the first course row, and it is set after
					// observers have already been notified.
					selectedCourse=courseList.get(0).get(1);
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("courseNotloaded", "course");
					setChanged();
					notifyObservers(bundle);
				}
				return false;
			}
		});

		groupHandler=new Handler(new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				if(groupNames!=null && groupNames.size()>0){
					Bundle bundle = new Bundle();
					bundle.putString("grouploaded", "group");
					setChanged();
					notifyObservers(bundle);
				}
				return false;
			}
		});

		attendanceHandler=new Handler(new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				// After a successful load attendanceTimes holds either the formatted times or the
				// placeholder, so "attendanceloaded" is sent alongside either
				// "attendanceHaveloaded" or "attendanceNotloaded", which gives two notifications
				// per load.
				if(attendanceTimes.size()>0 && attendanceTimes!=null){
					Bundle bundle = new Bundle();
					bundle.putString("attendanceloaded", "attendance");
					setChanged();
					notifyObservers(bundle);
				}
				if(attendanceList!=null && attendanceList.size()>0){
					Bundle bundle = new Bundle();
					bundle.putString("attendanceHaveloaded", "attendance");
					setChanged();
					notifyObservers(bundle);
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("attendanceNotloaded", "attendance");
					setChanged();
					notifyObservers(bundle);
				}
				return false;
			}
		});
		studentHandler=new Handler(new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				// Only what == 0 is handled, which is the value sendEmptyMessage(0) in
				// loadStudentList posts.
				if(msg.what==0){
					if(displayedStudents!=null && displayedStudents.size()>0){
						Bundle bundle = new Bundle();
						bundle.putString("studentloaded", "student");
						setChanged();
						notifyObservers(bundle);
					}else{
						Bundle bundle = new Bundle();
						bundle.putString("studentNotloaded", "student");
						setChanged();
						notifyObservers(bundle);
					}
				}
				return false;
			}
		});
	}
	private void loadCourses(){
		Thread coursesThread=new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					CoursesEntity cEntity=new CoursesEntity(context);
					// Clearing first empties any list a caller obtained earlier from
					// getCourseList, before the field is replaced.
					if(courseList!=null){
						courseList.clear();
						courseList=null;
					}
					if(courseNames!=null){
						courseNames.clear();
						courseNames=null;
					}
					courseList=new ArrayList<ArrayList<String>>();
					courseNames=new ArrayList<String>();
					// The entity's result replaces the empty list just created, so a null result
					// leaves courseList null and courseNames empty.
					courseList=cEntity.getAllCoursesName();
					if(courseList!=null && courseList.size()>0){
						courseNames=new ArrayList<String>();
						for(int k=0;k<courseList.size();k++){
							// Each display name joins column 0 with column 2 in parentheses, so a
							// row of Math, 12, A becomes "Math (A)".
							courseNames.add(courseList.get(k).get(0)+" ("+courseList.get(k).get(2)+")");
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}
				// Posted outside the try, so observers hear back even when loading throws.
				courseHandler.sendEmptyMessage(0);
			}
		});
		coursesThread.start();
	}
	public ArrayList<ArrayList<String>> getCourseList() {
		return courseList;
	}
	public ArrayList<String> getCourseNames() {
		return courseNames;
	}
	public List<CourseGroup> getGroupList() {
		return groupList;
	}
	public ArrayList<String> getGroupNames() {
		return groupNames;
	}
	public ArrayList<AttendanceRecord3> getStudentList() {
		return displayedStudents;
	}
	public void loadAttendanceList(final long date,final String courseServerId,
			final String groupServerId, final String classId)
	{
		Thread attendanceThread=new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					CommonAttendanceEntity entity=new CommonAttendanceEntity(context);
					if(attendanceList!=null){
						attendanceList=null;
					}
					if(attendanceTimes!=null){
						attendanceTimes=null;
					}
					attendanceTimes=new ArrayList<String>();
					attendanceList=new ArrayList<AttendanceRecord3>();
					attendanceList=entity.getAttendanceList(date, courseServerId, groupServerId);
					if(attendanceList!=null && attendanceList.size()>0){
						for(int i=0;i<attendanceList.size();i++){
							// Each record's attendance time is parsed as a long and formatted for
							// display. A non-numeric time throws NumberFormatException, which the
							// catch logs, leaving attendanceTimes partly filled.
							attendanceTimes.add(ApplicationUtil.getStringTimeOnlyOUT(Long.parseLong(attendanceList.get(i).getAttendanceTime())));
						}
					}else{
						// With no records, a single localized placeholder is listed instead, so
						// the times list is non-empty either way.
						attendanceTimes.add(0,context.getString(R.string.no_attendance_found));
					}
				}catch(Exception e){
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}
				attendanceHandler.sendEmptyMessage(0);
			}
		});
		attendanceThread.start();
	}
	public void loadGroupList(final String courseServerId){
		Thread groupThread=new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					GroupEntity gEntity=new GroupEntity(context);
					if(groupList!=null){
						// Clearing empties any list a caller obtained earlier from getGroupList
						// before the field is replaced.
						groupList.clear();
					}
					if(groupNames!=null){
						groupNames=null;
					}
					groupList=new ArrayList<CourseGroup>();
					groupNames=new ArrayList<String>();
					groupList=gEntity.getGroupList(courseServerId);
					if(groupList!=null && groupList.size()>0){
						for(int i=0;i<groupList.size();i++){
							groupNames.add(groupList.get(i).getGroupName());
						}
						// A trailing "No Group" entry follows the real groups, so groupNames has
						// one more entry than groupList and its last entry has no matching
						// CourseGroup.
						groupNames.add("No Group");
						// The first group's server id becomes the selected group.
						selectedGroupId=groupList.get(0).getGroupServerId();
					}else{
						// Because of this placeholder, groupNames is non-empty after any
						// successful load and "grouploaded" fires, since groupHandler has no
						// not-loaded event.
						groupNames.add(context.getString(R.string.no_group_text));
					}
				}catch(Exception e){
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}
				groupHandler.sendEmptyMessage(0);
			}
		});
		groupThread.start();
	}
	public void loadStudentList(final String courseServerId,
			final String groupServerId,final String userId,final String classId)
	{
		Thread studentThread=new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					CourseEntity cEntity=new CourseEntity(context);
					CommonAttendanceEntity entity=new CommonAttendanceEntity(context);
					if(courseGroupStudents!=null){
						courseGroupStudents.clear();
						courseGroupStudents=null;
					}
					if(studentList!=null){
						studentList.clear();
						studentList=null;
					}
					if(displayedStudents !=null){
						// Clearing empties the list a caller obtained earlier from getStudentList.
						displayedStudents.clear();
					}
					courseGroupStudents=new ArrayList<AttendanceRecord3>();
					studentList=new ArrayList<AttendanceRecord3>();
					displayedStudents=new ArrayList<AttendanceRecord3>();
					// The package check picks the source. When it returns false, the attendance
					// entity's student list is shown as is. When it returns true, the course-group
					// roster is shown with attendance status overlaid from that list.
					if(!ApplicationUtil.checkApplicationPackage(context)){
						studentList=entity.getStudentList(courseServerId,groupServerId,userId,classId);
						if(studentList!=null && studentList.size()>0){
							displayedStudents=studentList;
						}
					}else{
						courseGroupStudents=cEntity.getStudentOnCourseGroup(context, courseServerId, groupServerId, false);
						// An empty or null roster leaves displayedStudents empty, so observers get
						// "studentNotloaded".
						if(courseGroupStudents!=null && courseGroupStudents.size()>0){
							studentList=entity.getStudentList(courseServerId,groupServerId,userId,classId);
							if(studentList!=null && studentList.size()>0){
								displayedStudents=mergeStudentDetails(courseGroupStudents,studentList);
							}else{
								// With no attendance rows, the roster is shown without any merged
								// status.
								displayedStudents=courseGroupStudents;
							}
						}
						studentHandler.sendEmptyMessage(0);
					}
				}catch(Exception e){
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}
			}
		});
		studentThread.start();
	}
	public ArrayList<AttendanceRecord3> getAttendanceList() {
		return attendanceList;
	}
	public ArrayList<String> getAttendanceNames() {
		return attendanceTimes;
	}
}
