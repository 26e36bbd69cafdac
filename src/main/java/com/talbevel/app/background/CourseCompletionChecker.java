/*
 * Walks every course enrollment row from CoursesEntity and sets each course's visible_status to
 * "1" while the current time lies inside its enrollment window, or to "-1" otherwise, saving each
 * change through updateCourseStatus. All the work runs inside run on whatever thread executes it,
 * and the clock is read again for each comparison rather than once per row.
 */
package com.talbevel.app.background;

import android.content.ContentValues;
import android.content.Context;

import app.logging.AppLogger;

import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * This class is used to change the course enrollment status from visible to
 * hidden as the user can't access the course if the end subscription date is
 * crossed.
 */
public class CourseCompletionChecker implements Runnable {

	private Context context;
	private AppLogger logger;

	public CourseCompletionChecker(Context _context) {

		this.context = _context;
		this.logger = new AppLogger().getInstance();

	}

	@Override
	public void run() {
		CoursesEntity coursesEntity = new CoursesEntity(context);

		// Get the enrollment dates of all courses.
		ArrayList<ArrayList<String>> allCoursesEnrollDateList = coursesEntity
				.getAllCoursesEnrollDate();

		// A null or empty result leaves every course status as it is.
		if (allCoursesEnrollDateList != null && !allCoursesEnrollDateList.isEmpty()) {

			for (int i = 0; i < allCoursesEnrollDateList.size(); i++) {

				ArrayList<String> courseEnrollDates = allCoursesEnrollDateList.get(i);
				// Each row is read by position: start time, end time, then course id.
				String userCourseEnrollStartDate = courseEnrollDates.get(0);
				String userCourseEnrollEndDate = courseEnrollDates.get(1);
				String courseID = courseEnrollDates.get(2);

				logger.logValue("course completion", "usercourse applicationutil user id is---> "
						+ ApplicationUtil.userId + "userCourseEnrollStartDate is--> "
						+ userCourseEnrollStartDate + " courseID is---> " + courseID);

				// Rows missing a start or end time are skipped and keep their current status; a
				// non-numeric time makes Long.parseLong throw out of run, so no later rows are
				// processed.
				if (userCourseEnrollStartDate != null && userCourseEnrollEndDate != null) {

					logger.logValue("course completion", "usercourse CourseEnrollStartDate----> "
							+ userCourseEnrollStartDate + " userCourseEnrollEndDate---> "
							+ userCourseEnrollEndDate);

					logger.logValue("course completion device current time", ""
							+ ApplicationUtil.getCurrentUnixTimeCalendar());

					// Enrollment has started and present time is less than end time.
					if (Long.parseLong(userCourseEnrollStartDate) < (ApplicationUtil
							.getCurrentUnixTimeCalendar() + 10)
							&& ApplicationUtil.getCurrentUnixTimeCalendar() < Long
									.parseLong(userCourseEnrollEndDate)) {

						logger.logValue("course completion is in if",
								"usercourse enroll dates are not elapsed please update status in server"
										+ userCourseEnrollStartDate + "current time--->"
										+ ApplicationUtil.getCurrentUnixTimeCalendar()
										+ "userCourseEnrollEndDate is-->"
										+ userCourseEnrollEndDate);

						// Course status set to visible
						ContentValues values = new ContentValues();
						// The start is compared with now plus 10, so a start up to 10 units ahead
						// already counts: start 1000, end 2000 and now 995 give 1000 < 1005 and
						// 995 < 2000, so the course is visible.
						values.put("visible_status", "1");
						coursesEntity.updateCourseStatus(values, courseID);

						logger.logValue("course completion", "If executed    =====");
					} else {

						logger.logValue("course completion is in else",
								"usercourse enroll dates are not elapsed please update status in server"
										+ userCourseEnrollStartDate + "current time--->"
										+ ApplicationUtil.getCurrentUnixTimeCalendar()
										+ "userCourseEnrollEndDate is-->"
										+ userCourseEnrollEndDate);

						logger.logValue("course completion",
								"usercourse enroll dates are elapsed please hide course");
						// Course status set to hidden
						ContentValues values = new ContentValues();
						// Reached when the start is at least 10 units ahead of now or the end is
						// not after now; with end 2000 and now 2000, the test 2000 < 2000 fails
						// and the course is hidden.
						values.put("visible_status", "-1");
						coursesEntity.updateCourseStatus(values, courseID);
					}
				}
			}
		}
	}
}
