/*
 * Synchronizes the local course tables with the server's course list in two passes and removes
 * local data for courses the server no longer returns. The first pass of processCommand fetches
 * the list into serverResponse, and a later pass parses it in syncCourses. That pass seeds
 * remainingCourseIds with the candidate ids from the local course table, skips courses whose id
 * and modified time already match a local row, and starts a detail request for each other course.
 * Detail results arrive through internalNetworkSucceed or internalNetworkFailed, which mark the
 * matching entry in courseDetailEntities and save the course with saveCourse; saveCourse strikes
 * the id from remainingCourseIds. Once all entries are marked, the ids still left go to leftover
 * handling, which can delete the course fully through deleteCourseData or only for the current
 * user through deleteUserSpecificCourse, and the worker unsubscribes and reports to
 * SyncEventManager.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;

import com.talbevel.app.activitywallactivity.CourseEnrollActivity;
import com.talbevel.app.activitywallactivity.QuizActivity;
import com.talbevel.app.background.SponsorFileDownloader;
import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.bean.CourseListDTOSerialized;
import com.talbevel.app.bean.EntityIdArrDTOCourseSerialized;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.CourseDetails;
import com.talbevel.app.bean.CourseCatalog;
import com.talbevel.app.bean.TextRecord;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import app.notification.NotificationItem;
import app.activity.ActivitySaver;
import app.activity.ActivityNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs as a Runnable worker and as an internal network subscriber. The two network callbacks and
 * saveCourse are synchronized on this instance, so concurrent detail results cannot update the
 * shared fields below at the same time.
 */
public class CourseSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber {

    /**
     * Holds the raw course-list response. It stays null until the first processCommand call
     * fetches it, and a non-null value switches the next call to parsing in syncCourses.
     */
    private Object serverResponse = null;
    /**
     * Local course ids the server has not yet confirmed. syncCourses fills it from the course
     * table, and unchanged or saved courses are removed from it. Whatever remains once all details
     * are in is treated as no longer returned. It is set to null when the list cannot be parsed,
     * and it is replaced with one-element lists while leftover courses are notified one by one.
     */
    ArrayList<String> remainingCourseIds = new ArrayList<String>();
    /**
     * Parsed entries of the course list, one per course the server returned. An entry's
     * detail-received flag becomes "true" when its course is unchanged locally or when its detail
     * request finishes, whether that request succeeds or fails. allDetailsReceived reads these
     * flags.
     */
    EntityIdArrDTOCourseSerialized[] courseDetailEntities = null;
    /**
     * The last detail response cast by internalNetworkSucceed. It is passed to notifyCourseChanges
     * and also fills the notifications raised in syncCourses, which post nothing while it is still
     * null.
     */
    CourseListDTOSerialized enrolledCourseDetail;

    /**
     * The constructor subscribes the worker to internal network events. The worker is unsubscribed
     * only when the batch finishes, the list cannot be parsed, or a detail response has an unknown
     * id.
     */
    public CourseSyncService() {
        // The simple class name and the list service name go into base-class fields. The failure
        // messages below combine serviceName with serviceURL.
        entityClassName = CourseSyncService.class.getSimpleName();
        serviceName = "talbevel_enrol_get_users_courses_List";
        SyncEventManager.getInstance().addInternalNetworkSubscriber(this);
        initializeLogger();
    }

    /**
     * Quotes a value for the raw where clauses built throughout this class. String.valueOf turns a
     * null id into the text null before quoting, so a missing id matches that literal string
     * instead of raising an error.
     */
    private static String sqlValue(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Handles each id left in remainingCourseIds. A course that no other user lists in
     * user_setting is deleted fully. A course still listed elsewhere loses only the current user's
     * rows. In both cases a CourseUnEnrollActivity notification carrying cd is built, and its
     * event type tells the two cases apart. With difference key 3 the deletions are skipped but
     * the notifications are still sent. The same cd is used for every id in one call.
     */
    private void notifyCourseChanges(CourseListDTOSerialized cd) {
        if (remainingCourseIds != null) {
            printLog.debug("", "course list remaming part is---> " + remainingCourseIds);
            for (int del = 0; del < remainingCourseIds.size(); del++) {
                // Reads enrolled_courses for all users except the current one; each row is a
                // comma-separated id list. For example, the row "12, 7 ,9" splits into three parts
                // whose trimmed forms are compared case-insensitively, so course 7 counts as
                // enrolled by someone else.
                ArrayList<ArrayList<String>> enrolledcourses = ApplicationUtil.getInstance().uploadListFromDB(
                        "user_setting", new String[]{"enrolled_courses"}, "user_id !=" + sqlValue(ApplicationUtil.userId), getContext());
                boolean aEnrolled = false;
                for (int counter = 0; counter < enrolledcourses.size(); counter++) {
                    String courses[] = enrolledcourses.get(counter).get(0).split(",");
                    for (int count = 0; count < courses.length; count++) {
                        if (courses[count].trim().equalsIgnoreCase(remainingCourseIds.get(del))) {
                            aEnrolled = true;
                        }
                    }
                }
                printLog.debug("", "course to delete is---> " + remainingCourseIds.get(del));
                if (aEnrolled == false) {

                    // Difference key 3 suppresses the local deletion; the notification below is
                    // built either way.
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
                        deleteCourseData(remainingCourseIds.get(del));
                    }

                    // The removed-everywhere case uses event type course_unenrolled, shown in the
                    // summary but not as a notification.
                    NotificationItem item = ActivitySaver.getInstance().createActivity(CourseEnrollActivity.class);
                    if (item != null) {
                        item.setType("CourseUnEnrollActivity");
                        item.inputData(cd, context);
                        item.setEventType("course_unenrolled");
                        item.setShowAsNotification(0);
                        item.isSeen(false);
                        item.setShowAsSummary(1);
                    }
                    ActivityNotifier.getInstance().notifyActivity(item);

                } else {

                    //delete only enrolled course details ...
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
                        deleteUserSpecificCourse(remainingCourseIds.get(del));
                    }

                    // Here another user still lists the course, so the event type is
                    // courseenrolled while the type stays CourseUnEnrollActivity.
                    NotificationItem item = ActivitySaver.getInstance().createActivity(CourseEnrollActivity.class);
                    if (item != null) {
                        item.setType("CourseUnEnrollActivity");
                        item.inputData(cd, context);
                        item.setEventType("courseenrolled");
                        item.setShowAsNotification(0);
                        item.isSeen(false);
                        item.setShowAsSummary(1);
                    }

                    ActivityNotifier.getInstance().notifyActivity(item);

                }
            }
        }
    }

    /**
     * Returns true only when each entry's flag equals "true", and stops at the first entry that
     * does not. With an empty array the loop never runs and the result is false. syncCourses
     * handles the empty list itself before any detail is requested.
     */
    private boolean allDetailsReceived() {
        boolean received = false;
        for (int counter = 0; counter < courseDetailEntities.length; counter++) {
            EntityIdArrDTOCourseSerialized entity = courseDetailEntities[counter];
            if (entity.getDetailResponseReceived() != null && entity.getDetailResponseReceived().equals("true")) {
                received = true;
            } else {
                received = false;
                break;
            }
        }
        return received;
    }

    //method to delete course in background when course is unenrolled
    private void deleteCourseData(String courseId) {
        // Removes the whole course rather than only the current user's view of it: rows shared by
        // all users are deleted along with the current user's rows. Child rows go before the rows
        // used to find them, because each lookup reads ids from a table that a later step deletes.
        ApplicationUtil.getInstance().deleteRowInTable("notes", " where course_id=" + sqlValue(courseId) + " AND user_id =" + sqlValue(ApplicationUtil.userId), getContext());
        ArrayList<ArrayList<String>> listTopic = ApplicationUtil.getInstance().uploadListFromDB("topic",
                new String[]{"topic_server_id"}, "course_server_id=" + sqlValue(courseId), getContext());
        // Each topic of the course is cleared in this order: stored content files, sync_table
        // rows, activities, content_user and content rows, and then quizzes through deleteQuizzes.
        if (listTopic != null && listTopic.size() > 0) {
            for (int j = 0; j < listTopic.size(); j++) {

                String topicId = listTopic.get(j).get(0);
                System.out.println("topic Id for deletion is---> " + topicId + "courseId---->  " + courseId);

                ArrayList<ArrayList<String>> cmid_list = ApplicationUtil.getInstance().uploadListFromDB("content",
                        new String[]{"cmid", "file_name"}, "topic_id=" + sqlValue(topicId), getContext());

                if (cmid_list != null && cmid_list.size() > 0) {
                    System.out.println("topic activity list size is---> " + cmid_list.size());
                    for (int k = 0; k < cmid_list.size(); k++) {
                        final String act_cmid = cmid_list.get(k).get(0);
                        // Stored files are named after file_name with spaces replaced by
                        // underscores, so "Unit 1.pdf" is looked up as Unit_1.pdf in the content
                        // folder.
                        final String act_filename = cmid_list.get(k).get(1).replace(" ", "_");
                        System.out.println("topic content cmid is to delete is====>  " + act_cmid + " filename-----> " + act_filename);
                        //delete the files associated with this cmid form directory as well

                        String filePath = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content";

                        File del_dir = new File(filePath);
                        // If the content folder is missing, nothing is deleted from disk, but the
                        // sync_table row below is still removed.
                        if (del_dir.exists()) {
                            System.out.println("topic file path for delete is------> " + filePath);
                            File del_file = new File(filePath
                                    + File.separator + act_filename);
                            boolean result = del_file.delete();
                            System.out.println("topic file deleted----->  " + result);
                        } else {
                            System.out.println("topic content path no exist");
                        }

                        //delete it from sync table as well
                        ApplicationUtil.getInstance().deleteRowInTable("sync_table", " where server_id=" + sqlValue(act_cmid), getContext());
                    }
                }
                //end deleting activities...

                //START: DELETE URLS
                ApplicationUtil.getInstance().deleteRowInTable(
                        "activities", " where topic_server_id="
                                + sqlValue(topicId), getContext());

                // Content server ids are read before the content rows are deleted, because
                // content_user rows are matched by those ids and cannot be found afterwards.
                ArrayList<ArrayList<String>> contentArrayList = ApplicationUtil.getInstance().uploadListFromDB("content",
                        new String[]{"server_id"}, "topic_id=" + sqlValue(topicId), getContext());


                // The topic's content rows are deleted in both branches; when content exists, its
                // content_user rows go first.
                if (contentArrayList != null && !contentArrayList.isEmpty()) {
                    for (int k = 0; k < contentArrayList.size(); k++) {
                        System.out.println("delete content for serverId--> " + contentArrayList.get(k).get(0) + " topicId===> " + topicId);
                        ApplicationUtil.getInstance().deleteRowInTable(
                                "content_user", " where server_id="
                                        + sqlValue(contentArrayList.get(k).get(0)), getContext());
                    }
                    ApplicationUtil.getInstance().deleteRowInTable("content",
                            " where topic_id=" + sqlValue(topicId), context);
                } else {
                    ApplicationUtil.getInstance().deleteRowInTable("content",
                            " where topic_id=" + sqlValue(topicId), context);
                }
                //END DELETING URLS...

                ArrayList<ArrayList<String>> quizUpload = ApplicationUtil.getInstance().uploadListFromDB("quiz",
                        new String[]{"topic_id", "course_id"}, "topic_id=" + sqlValue(topicId), getContext());
                // Each quiz row of the topic triggers a call. The first call deletes all quizzes
                // of that topic, so later calls for the same topic find no quiz rows and only
                // repeat the closing quiz and quiz_user deletes.
                if (quizUpload != null && !quizUpload.isEmpty()) {
                    for (int p = 0; p < quizUpload.size(); p++) {
                        deleteQuizzes(quizUpload.get(p).get(0), quizUpload.get(p).get(1));
                    }
                }
            } //close outer for loop
        } //endif of topiclist check

        // Topic ids are read again and kept in memory because the topic rows are deleted next. The
        // current user's topic_user rows are matched by these ids afterwards.
        ArrayList<ArrayList<String>> listTopicServerIds = ApplicationUtil.getInstance().uploadListFromDB("topic",
                new String[]{"topic_server_id"}, "course_server_id=" + sqlValue(courseId), getContext());

        ApplicationUtil.getInstance().deleteRowInTable("topic",
                " where course_server_id=" + sqlValue(courseId), context);

        for (int s = 0; s < listTopicServerIds.size(); s++) {
            ApplicationUtil.getInstance().deleteRowInTable(
                    "topic_user", " where topic_server_id="
                            + sqlValue(listTopicServerIds.get(s).get(0)) + " AND user_id =" + sqlValue(ApplicationUtil.userId), getContext());
        }

        //remove entry from check sum table...
        ApplicationUtil.getInstance().deleteRowInTable("checksum_users", " where " +
                "course_id" + "=" + sqlValue(courseId) + " AND user_id =" + sqlValue(ApplicationUtil.userId), getContext());

        // Fetches all columns of each discussion and uses the second column of each row as the
        // discussion id when deleting forum_post and forum_post_Virtual rows.
        ArrayList<ArrayList<String>> listforumDiscusstion = ApplicationUtil.getInstance().uploadListFromDB("forum_discusstion", null,
                "course=" + sqlValue(courseId), getContext());

        if (listforumDiscusstion != null && listforumDiscusstion.size() > 0) {
            for (int z = 0; z < listforumDiscusstion.size(); z++) {
                String DiscusstionID = listforumDiscusstion.get(z).get(1);
                System.out.println("forum discussion for deletion is---> " + DiscusstionID);
                ApplicationUtil.getInstance().deleteRowInTable("forum_post", " where discussion=" + sqlValue(DiscusstionID), getContext());
                ApplicationUtil.getInstance().deleteRowInTable("forum_post_Virtual", " where discussion=" + sqlValue(DiscusstionID), getContext());
            }
        }


        // Local image files are deleted from disk before their sync_image rows are removed further
        // down, since the paths come from those rows.
        ArrayList<ArrayList<String>> uploadQuizMedia = ApplicationUtil.getInstance().uploadListFromDB("sync_image",
                new String[]{"local_url"}, "course_id=" + sqlValue(courseId), getContext());

        System.out.println("topic delete sync_image where query---. course_id" + courseId);
        if (uploadQuizMedia != null && !uploadQuizMedia.isEmpty()) {
            System.out.println("topic image delete size is---> " + uploadQuizMedia.size());
            for (int p = 0; p < uploadQuizMedia.size(); p++) {
                String imageURI = "";
                // Uses only paths of at least seven characters. The first seven characters are
                // dropped and the rest is treated as a file path. A file that does not exist is
                // skipped without error.
                if (uploadQuizMedia.get(p).get(0) != null && uploadQuizMedia.get(p).get(0).trim().length() >= 7) {
                    imageURI = uploadQuizMedia.get(p).get(0).substring(7, uploadQuizMedia.get(p).get(0).trim().length());

                    File i = new File(imageURI);
                    if (i.exists()) {
                        File f = new File(imageURI);
                        boolean result = f.delete();
                        System.out.println("topic sync image data deleted----->  " + result + " name is--------->" + imageURI);
                    }
                }
            }
        }

        // The course's sync_image, forum discussion and forum rows are removed after the files and
        // posts that depend on them.
        ApplicationUtil.getInstance().deleteRowInTable("sync_image", " where course_id=" + sqlValue(courseId), getContext());
        ApplicationUtil.getInstance().deleteRowInTable("forum_discusstion", " where course=" + sqlValue(courseId), getContext());
        ApplicationUtil.getInstance().deleteRowInTable("forum", " where course=" + sqlValue(courseId), getContext());
        // remove the user's bookmarks for the course
        ApplicationUtil.getInstance().deleteRowInTable("book_mark",
                " where course_id=" + sqlValue(courseId) + " AND user_id = " + sqlValue(ApplicationUtil.userId), getContext());
        //delete the broadcast from broadcast table as well...
        ApplicationUtil.getInstance().deleteRowInTable("broadcast",
                " where courseID=" + sqlValue(courseId), getContext());

        // Flag 0 reads calendar uris from the event table, so this call has to come before the
        // event rows are deleted just below.
        deleteCalendarEvents(courseId, 0);

        ApplicationUtil.getInstance().deleteRowInTable("event",
                " where courseid=" + sqlValue(courseId)
                        + "  AND user_id = " + sqlValue(ApplicationUtil.userId), getContext());
        //particpant feature deleting entry from db...
        ApplicationUtil.getInstance().deleteRowInTable("participant",
                " where course_server_id=" + sqlValue(courseId), getContext());
//--------------deleting courses survey[S]-------------------
        ArrayList<ArrayList<String>> survey_id = ApplicationUtil.getInstance().uploadListFromDB("survey",
                new String[]{"questionnaire_survey_id"}, "course_server_id="
                        + sqlValue(courseId), getContext());

        // Each survey's user entries, questions and answers are deleted before the survey rows,
        // because those rows are what list the survey ids.
        for (int s = 0; s < survey_id.size(); s++) {

            ApplicationUtil.getInstance().deleteRowInTable(
                    "survey_user", " where questionnaire_survey_id="
                            + sqlValue(survey_id.get(s).get(0)), getContext());
            ApplicationUtil.getInstance().deleteRowInTable(
                    "survey_question",
                    " where questionnaire_survey_id="
                            + sqlValue(survey_id.get(s).get(0)), getContext());

            ApplicationUtil.getInstance().deleteRowInTable(
                    "survey_answer",
                    " where survey_id=" + sqlValue(survey_id.get(s).get(0)), getContext());

        }

        ApplicationUtil.getInstance().deleteRowInTable(
                "survey", " where course_server_id="
                        + sqlValue(courseId), getContext());
//--------------deleting courses survey[E]-------------------

        ApplicationUtil.getInstance().deleteRowInTable(
                "training_data", " where training_course_id="
                        + sqlValue(courseId), getContext());

        // Flag 1 reads calendar uris from course_user, so this call has to come before the
        // course_user delete that follows.
        deleteCalendarEvents(courseId, 1);

        // The course row is removed only after its child tables and its calendar entries.
        ApplicationUtil.getInstance().deleteRowInTable("course",
                " where course_server_id=" + sqlValue(courseId), getContext());

        ApplicationUtil.getInstance().deleteRowInTable("course_user",
                " where course_server_id=" + sqlValue(courseId) + " AND " +
                        "user_id =" + sqlValue(ApplicationUtil.userId), getContext());

        // Attendance rows are listed by course and then deleted one unique id at a time.
        ArrayList<ArrayList<String>> attendanceList = ApplicationUtil.getInstance().uploadListFromDB("attendance_detail_student",
                new String[]{"attendance_uninque_id"},
                "courseid=" + sqlValue(courseId), getContext());

        if (attendanceList != null && attendanceList.size() > 0) {
            for (int p = 0; p < attendanceList.size(); p++) {
                ApplicationUtil.getInstance().deleteRowInTable(
                        "attendance_detail_student",
                        " where attendance_uninque_id="
                                + sqlValue(attendanceList.get(p).get(0)),
                        getContext());
            }
        }

    }

    /**
     * Picks the calendar provider's events uri by platform version, then looks up a stored
     * calendar uri for the course. Flag 1 reads course_user, any other flag reads event, and rows
     * whose calender_uri is 'n' are excluded. Nothing is deleted when no uri is found.
     */
    private void deleteCalendarEvents(String courseId, int flag) {

        Uri calender = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            calender = Uri.parse("content://com.android.calendar/events");
        } else {
            calender = Uri.parse("content://calendar/events");
        }

        String uriString = "";

        if (flag == 1) {
            uriString = ApplicationUtil.getInstance().getColumnFormTable(context, "course_user", new String[]{"calender_uri"}, " course_server_id="
                    + sqlValue(courseId) + " and calender_uri != 'n'");
        } else {
            uriString = ApplicationUtil.getInstance().getColumnFormTable(context, "event", new String[]{"calender_uri"}, " courseid="
                    + sqlValue(courseId) + " and calender_uri != 'n'");
        }

        if (uriString != null && !uriString.isEmpty()) {
            deleteCalendarEvent(uriString, calender);
        }
    }

    /**
     * Deletes one calendar event by taking the numeric last path segment of the stored uri and
     * appending it to the events uri. For example, a stored uri ending in /events/42 yields id 42,
     * and .../events/42 is deleted. Any failure, such as a segment that is not a number, is logged
     * and swallowed so the surrounding deletion continues.
     */
    private void deleteCalendarEvent(String uriString, Uri calender) {

        try {
            long thisevent = Long.parseLong(Uri.parse(uriString).getLastPathSegment());
            Uri deleteUri = ContentUris.withAppendedId(calender, thisevent);
            context.getContentResolver().delete(deleteUri, null, null);
            MLog.warn("delete calendar event");
        } catch (Exception e) {
            MLog.warn("delete calendar event exception");
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Deletes each quiz of a topic with its questions, answers and local image files, then deletes
     * the topic's quiz and quiz_user rows. Between those steps it may post a QuizDeletionActivity.
     * That notice has to be built here because it reads the quiz row that the closing delete
     * removes.
     */
    private void deleteQuizzes(String topicId, String courseId) {

        ArrayList<ArrayList<String>> quizTopicId = ApplicationUtil.getInstance().uploadListFromDB("quiz",
                new String[]{"quiz_server_id"}, "topic_id=" + sqlValue(topicId), context);

        if (quizTopicId != null && !quizTopicId.isEmpty()) {
            for (int j = 0; j < quizTopicId.size(); j++) {
                String quizId = quizTopicId.get(j).get(0);

                // Fetches all question columns and uses the third column of each row as the key
                // for deleting that question's answers.
                ArrayList<ArrayList<String>> quizQuestionId = ApplicationUtil.getInstance().uploadListFromDB("question",
                        null, "quiz_id=" + sqlValue(quizId), context);
                if (quizQuestionId != null && !quizQuestionId.isEmpty()) {

                    for (int k = 0; k < quizQuestionId.size(); k++) {
                        ApplicationUtil.getInstance().deleteRowInTable("answer", " where q_server_id=" + sqlValue(quizQuestionId.get(k).get(2)), context);
                    }

                    ApplicationUtil.getInstance().deleteRowInTable("question",
                            " where quiz_id=" + sqlValue(quizId), context);

                }

                // Removes image files linked to the quiz from disk only. Their sync_image rows are
                // left for deleteCourseData, which deletes them by course.
                ArrayList<ArrayList<String>> uploadQuizMedia = ApplicationUtil.getInstance().uploadListFromDB("sync_image",
                        new String[]{"local_url"}, "quiz_serverid=" + sqlValue(quizId), context);

                if (uploadQuizMedia != null && !uploadQuizMedia.isEmpty()) {
                    for (int p = 0; p < uploadQuizMedia.size(); p++) {
                        String imageURI = "";
                        if (uploadQuizMedia.get(p).get(0) != null && uploadQuizMedia.get(p).get(0).trim().length() >= 7) {
                            imageURI = uploadQuizMedia.get(p).get(0).substring(7, uploadQuizMedia.get(p).get(0).trim().length());
                            printLog.debug("course content sync ", "code reached here quiz new path----> " + imageURI);
                            File file_quiz = new File(imageURI);
                            printLog.debug("course content sync ", "code reached here quizlist size course finder" + file_quiz.exists());
                            if (file_quiz.exists()) {
                                printLog.debug("course content sync ", "code reached here quizlist size course finder in side directory exist");
                                boolean result = new File(imageURI).delete();
                                printLog.debug("course content sync ", "sync image data deleted----->  " + result + " name is--------->" + imageURI);
                            }
                        }
                    }
                }


                //notify for quiz deleted
                if (courseId != null && !courseId.equalsIgnoreCase("coursedata")) {
                    // The deletion notice is posted only during a regular sync, and only when the
                    // course id is non-null and is not the text coursedata in any letter case.
                    if (ApplicationConstantBase.isRegularSyc) {


                        ArrayList<ArrayList<String>> topicData = ApplicationUtil.getInstance().uploadListFromDB("quiz",
                                new String[]{"topic_id", "topic_name", "quiz_server_id", "name"}, "quiz_server_id=" + sqlValue(quizId), context);
                        if (topicData != null && topicData.isEmpty() == false) {
                            ArrayList<String> topic = topicData.get(0);
                            // Reuses CourseDetails as a carrier for quiz data: summary holds the
                            // quiz server id, audience the quiz name, course code the topic id,
                            // tags the topic name and start date the current Unix time. Category
                            // holds the course server id looked up from the topic.
                            CourseDetails cd = new CourseDetails();
                            cd.setSummary(topic.get(2));
                            cd.setAudience(topic.get(3));
                            cd.setCourseCode(topic.get(0));
                            cd.setStartDate("" + ApplicationUtil.getCurrentUnixTime());
                            cd.setTags(topic.get(1));
                            String courseServerId = ApplicationUtil.getInstance().getColumnFormTable(context, "topic", new String[]{"course_server_id"},
                                    " topic_server_id=" + sqlValue(topic.get(0)));
                            cd.setCategory(courseServerId);
                            NotificationItem item = ActivitySaver.getInstance().createActivity(QuizActivity.class);
                            if (item != null) {
                                item.setType("QuizDeletionActivity");
                                item.inputData(cd, context);
                                ActivityNotifier.getInstance().notifyActivity(item);

                            }

                        }
                    }
                }
            }

        }
        // These deletes run even when no quizzes were found, so the current user's quiz_user rows
        // for the topic are removed in any case.
        ApplicationUtil.getInstance().deleteRowInTable("quiz",
                " where topic_id=" + sqlValue(topicId), context);
        ApplicationUtil.getInstance().deleteRowInTable("quiz_user",
                " where topic_id=" + sqlValue(topicId) + " AND user_id = " + sqlValue(ApplicationUtil.userId), context);
    }

    /**
     * Builds a fresh CoursesEntity on each call and returns its cohort id; createRequestParams
     * falls back to "1" if this throws.
     */
    private String getCohortId() {
        CoursesEntity coursesEntity = new CoursesEntity(context);
        return coursesEntity.getChortId();
    }

    /**
     * Sets the flag on the first entry whose id equals the service's entity id and returns that
     * position. It returns -1 when the service has no entity id or no entry matches, and in that
     * case no flag changes.
     */
    private int markDetailReceived(INetworkService courseServiceDetail) {
        int index = -1;
        for (int counter = 0; counter < courseDetailEntities.length; counter++) {
            EntityIdArrDTOCourseSerialized entity = courseDetailEntities[counter];

            if (courseServiceDetail.getEntityId() != null && courseServiceDetail.getEntityId().equals(entity.getId())) {
                index = counter;
                courseDetailEntities[counter].setDetailResponseReceived("true");
                break;
            }
        }

        return index;
    }

    /**
     * Builds both the full request URL and the parameter map, and chooses the service by the
     * difference key. Key 2 requests the conference event list for a cohort; any other value
     * requests the user's course list with the device token, timestamp and app name.
     */
    @Override
    protected void createRequestParams() {
        Map<String, String> inputParameters = new HashMap<String, String>();

        //check the app today before hitting the course web service ..
        if (ApplicationUtil.checkApplicationDifferenceKey(context)
                == 2) {

            // Default cohort id sent when looking up the stored one throws.
            String courseId = "1";
            try {
                courseId = getCohortId();
            } catch (Exception err) {
                ApplicationUtil.loggerInfo(err);
            }
            inputParameters.put("wsfunction", "local_melimucourse_get_confrence_event_List");
            inputParameters.put("cohortid", courseId);

            // In this branch the URL carries the function name, access token, response format and
            // cohort id.
            String url = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" + "local_melimucourse_get_confrence_event_List"
                    + "&wstoken=" + ApplicationUtil.accessToken + "&moodlewsrestformat=json" + "&cohortid=" + courseId;

            setServiceURL(url);
            setInputParameters(inputParameters);
        } else {
            inputParameters.put("wsfunction", "talbevel_enrol_get_users_courses_List");
            inputParameters.put("userid", lgnDTO.getUserId());
            inputParameters.put("appName", ApplicationConstant.APP_NAME);
            inputParameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
            inputParameters.put("timestamp", "" + lgnDTO.getTimestamp());

            // The URL carries the same values as the map, plus the access token and the JSON
            // response format.
            String url = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?"
                    + "wstoken=" + ApplicationUtil.accessToken + "&moodlewsrestformat=json"
                    + "&wsfunction=" + "talbevel_enrol_get_users_courses_List" + "&userid=" + lgnDTO.getUserId()
                    + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
                    + "&timestamp=" + lgnDTO.getTimestamp()
                    + "&appName=" + ApplicationConstant.APP_NAME;

            setServiceURL(url);
            setInputParameters(inputParameters);
        }

    }

    // Event to be fired for the internal network
    @Override
    public synchronized void internalNetworkFailed(INetworkService courseServiceDetail) {

        // Handles a failed detail request. It still counts as received, so the batch can finish
        // without it. The failed course was never saved, so its id stays in remainingCourseIds and
        // goes through the leftover handling below once all details are in. Events for other
        // services are ignored.
        try {

            if (courseServiceDetail.getServiceName() != null
                    && courseServiceDetail.getServiceName().equals(
                    ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL)) {
                // The failure text is kept even though the batch may still end with success.
                networkFailedMessage = courseServiceDetail.getServiceName()
                        + courseServiceDetail.getServiceURL();
                markDetailReceived(courseServiceDetail);
                if (allDetailsReceived()) {
                    if (remainingCourseIds != null) {
                        printLog.debug("", "course list remaming part is---> " + remainingCourseIds);

                        for (int del = 0; del < remainingCourseIds.size(); del++) {
                            ArrayList<ArrayList<String>> enrolledcourses = ApplicationUtil.getInstance().uploadListFromDB(
                                    "user_setting", new String[]{"enrolled_courses"}, "user_id !=" + sqlValue(ApplicationUtil.userId), getContext());
                            boolean aEnrolled = false;
                            for (int counter = 0; counter < enrolledcourses.size(); counter++) {
                                String courses[] = enrolledcourses.get(counter).get(0).split(",");
                                for (int count = 0; count < courses.length; count++) {
                                    if (courses[count].trim().equalsIgnoreCase(remainingCourseIds.get(del))) {
                                        // With difference key 3, a course listed by another user
                                        // is treated as not enrolled. Deletions are also skipped
                                        // for key 3, so nothing is removed in that case.
                                        if(ApplicationUtil.checkApplicationDifferenceKey(context)==3) {
                                            aEnrolled = false;
                                        }else {
                                            aEnrolled = true;
                                        }
                                    }
                                }
                            }

                            printLog.debug("", "course to delete is---> " + remainingCourseIds.get(del));
                            // Unlike notifyCourseChanges, this path deletes without posting
                            // notifications.
                            if (aEnrolled == false) {

                                if (ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
                                    deleteCourseData(remainingCourseIds.get(del));
                                }

                            } else if (ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
                                deleteUserSpecificCourse(remainingCourseIds.get(del));
                            }
                        }
                    }

                    // Removing the subscription before reporting success keeps later internal
                    // events away from this finished worker.
                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                }
            }
        } catch (Exception err) {
            // Any exception in this handler reports the whole worker as failed, and the
            // subscription is left in place.
            networkFailedMessage = courseServiceDetail.getServiceName()
                    + courseServiceDetail.getServiceURL();
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }

    // Event to be fired for the internal network
    @Override
    public synchronized void internalNetworkSucceed(
            INetworkService courseServiceDetail) {
        // Handles one detail response. The matching entry is marked, and the course is saved only
        // when three checks pass: the status trims to success, the trimmed local checksum equals
        // the server checksum, and the response id equals the entry id. A response that fails
        // these checks is still marked, so its id stays in remainingCourseIds and is treated as a
        // leftover when the batch ends.
        try {
            if (courseServiceDetail.getServiceName() != null
                    && courseServiceDetail.getServiceName().equals(
                    ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL)) {
                Object obj = courseServiceDetail.getServiceResponse();
                // The cast throws for any other response type. That lands in the catch below and
                // is reported as an internal failure of this detail.
                enrolledCourseDetail = (CourseListDTOSerialized) obj;

                if (courseDetailEntities != null && courseDetailEntities.length > 0) {
                    int index = markDetailReceived(courseServiceDetail);
                    if (index > -1) {
                        String id = courseDetailEntities[index].getId();
                        String modifiedTime = courseDetailEntities[index].getTimemodified();

                        if (enrolledCourseDetail != null
                                && enrolledCourseDetail.getStatus().trim().equals(
                                "success")) {
                            if (enrolledCourseDetail.getServerDataLocalChecksum() != null
                                    && enrolledCourseDetail
                                    .getServerDataLocalChecksum().trim()
                                    .equals(
                                            enrolledCourseDetail
                                                    .getServerChecksum())) {

                                if (enrolledCourseDetail.getId() != null
                                        && enrolledCourseDetail.getId().equals(id)) {
                                    // saveCourse removes the id from remainingCourseIds, which is
                                    // what keeps a saved course out of the leftover handling. Its
                                    // last argument is the fixed value "10".
                                    this.saveCourse(enrolledCourseDetail, modifiedTime, remainingCourseIds, "10");

                                    //enrollment change ..
                                    CourseCatalog courseCatalog = new CourseCatalog();  //creating a course catalog object.
                                    //creating a course list object and setting values in it.
                                    CourseListDTO courseListDTO = new CourseListDTO();
                                    // The course_user row is rebuilt from the detail response as a
                                    // one-course catalog, so only this course's enrolment values
                                    // are written.
                                    courseListDTO.setCourseId(enrolledCourseDetail.getId());
                                    courseListDTO.setUserRole(enrolledCourseDetail.getUserRole());
                                    courseListDTO.setCoursevisible(enrolledCourseDetail.getVisible());
                                    courseListDTO.setUserCourseEnrolStartDate(enrolledCourseDetail.getStartdate());
                                    courseListDTO.setUserCourseEnrolEndDate(enrolledCourseDetail.getEnddate());
                                    courseListDTO.setUserid(ApplicationUtil.userId);
                                    courseListDTO.setIsSubscribed(enrolledCourseDetail.getIs_enrolled());
                                    courseListDTO.setHallName(enrolledCourseDetail.getHallroom());

                                    List<CourseListDTO> courseLst = new ArrayList<CourseListDTO>();  //creating a course list.
                                    courseLst.add(courseListDTO);
                                    courseCatalog.setCourseList(courseLst);  //set course list at the course catalog.

                                    //here we are again setting 1 course list which we want to update.
                                    boolean success = DBAdapter.getInstance(context).
                                            saveCourseUserDetail(courseCatalog, context, ApplicationConstantBase.isRegularSyc);
                                    if (success) {
                                        printLog.debug("", "course User Detail Successfully Saved..----");
                                    }

                                    // The success message records the service name and the
                                    // modified time of the most recently saved course.
                                    workerSuccessMessage = "talbevel_enrol_get_users_courses_List " + modifiedTime;
                                }
                            }

                        }
                    } else if (index == -1) {
                        // An unknown id reports the worker as failed, and allDetailsReceived is
                        // still checked afterwards.
                        MLog.warn("cousre list detail response received index is -1 so marking it failed");
                        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                        SyncEventManager.getInstance().fireEventWorkerFailed(this);
                    }

                    // The batch ends on whichever response completes the set of flags; earlier
                    // responses only save their course.
                    if (allDetailsReceived()) {
                        notifyCourseChanges(enrolledCourseDetail);
                        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                        SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                    } else {
                        printLog.debug("course sync detail sync ", "else network succeed course sync");
                    }

                }
            }
        } catch (Exception err) {
            // Records the exception and routes the same detail to the internal failure event.
            networkFailedMessage = courseServiceDetail.getServiceName()
                    + courseServiceDetail.getServiceURL();
            exceptionMessage = err;
            SyncEventManager.getInstance().fireEventInternalNetworkFailed(
                    courseServiceDetail);
        }

    }

    // Deletes only the current user's data for the course.
    public void deleteUserSpecificCourse(String courseId) {

            // Removes the current user's rows for the course: notes, content_user, topic_user,
            // checksum, survey user entries and answers, bookmarks, course_user, the calendar
            // entry and events. It also deletes the course's forum discussions and their posts
            // without a user filter. Course, topic, content and quiz rows are kept.
            System.out.println(" deleteUserSpecificCourse called");
            //delete notesfrom db...
            ApplicationUtil.getInstance().deleteRowInTable("notes", " where course_id=" + sqlValue(courseId) + " AND user_id= " + sqlValue(ApplicationUtil.userId), getContext());
            ArrayList<ArrayList<String>> listTopic = ApplicationUtil.getInstance().uploadListFromDB("topic",
                    new String[]{"topic_server_id"}, "course_server_id=" + sqlValue(courseId), getContext());
            if (listTopic != null && listTopic.size() > 0) {
            for (int j = 0; j < listTopic.size(); j++) {

                String topicId = listTopic.get(j).get(0);
                System.out.println("topic Id for deletion is---> " + topicId + "courseId---->  " + courseId);

                ArrayList<ArrayList<String>> cmid_list = ApplicationUtil.getInstance().uploadListFromDB("activities",
                        new String[]{"server_id"}, "topic_server_id=" + sqlValue(topicId), getContext());

                for (int k = 0; k < cmid_list.size(); k++) {

                }

                ArrayList<ArrayList<String>> contentArrayList = ApplicationUtil.getInstance().uploadListFromDB("content",
                        new String[]{"server_id"}, "topic_id=" + sqlValue(topicId), getContext());

                // content_user rows are matched by content server id and the current user's id, so
                // other users' progress on the same content remains.
                for (int k = 0; k < contentArrayList.size(); k++) {
                    ApplicationUtil.getInstance().deleteRowInTable(
                            "content_user", " where server_id="
                                    + sqlValue(contentArrayList.get(k).get(0)) + "  AND user_id =" + sqlValue(ApplicationUtil.userId), getContext());

                }


            } //close outer for loop
        } //endif of topiclist check

        ArrayList<ArrayList<String>> listTopicServerIds = ApplicationUtil.getInstance().uploadListFromDB("topic",
                new String[]{"topic_server_id"}, "course_server_id=" + sqlValue(courseId), getContext());

        for (int s = 0; s < listTopicServerIds.size(); s++) {
            ApplicationUtil.getInstance().deleteRowInTable(
                    "topic_user", " where topic_server_id="
                            + sqlValue(listTopicServerIds.get(s).get(0)) + " AND user_id =" + sqlValue(ApplicationUtil.userId), getContext());
        }

        //remove entry from check sum table...
        ApplicationUtil.getInstance().deleteRowInTable("checksum_users", " where " +
                "course_id" + "=" + sqlValue(courseId) + " AND user_id =" + sqlValue(ApplicationUtil.userId), getContext());

        ArrayList<ArrayList<String>> listforumDiscusstion = ApplicationUtil.getInstance().uploadListFromDB("forum_discusstion", new String[]{"server_discussion_id"},
                "course=" + sqlValue(courseId), getContext());
        // Discussion ids are read first because the discussion rows are deleted on the next line,
        // and the posts are matched by those ids afterwards.
        ApplicationUtil.getInstance().deleteRowInTable("forum_discusstion", " where course=" + sqlValue(courseId), getContext());
        for (int z = 0; z < listforumDiscusstion.size(); z++) {
            ApplicationUtil.getInstance().deleteRowInTable("forum_post", " where discussion=" + sqlValue(listforumDiscusstion.get(z).get(0)), getContext());
            ApplicationUtil.getInstance().deleteRowInTable("forum_post_Virtual", " where discussion=" + sqlValue(listforumDiscusstion.get(z).get(0)), getContext());
        }
        //-------------deleting courses survey[S]-------------------
        ArrayList<ArrayList<String>> survey_id = ApplicationUtil.getInstance().uploadListFromDB("survey",
                new String[]{"questionnaire_survey_id"}, "course_server_id="
                        + sqlValue(courseId), getContext());

        for (int s = 0; s < survey_id.size(); s++) {

            ApplicationUtil.getInstance().deleteRowInTable(
                    "survey_user", " where questionnaire_survey_id="
                            + sqlValue(survey_id.get(s).get(0)) + " AND user_id= " + sqlValue(ApplicationUtil.userId), getContext());
            // Answers are matched through each survey's questionnaire ids and the current user.
            // deleteCourseData instead deletes answers by survey id.
            ArrayList<ArrayList<String>> question_id = ApplicationUtil.getInstance().uploadListFromDB("survey_question",
                    new String[]{"questionnaire_id"}, "questionnaire_survey_id=" + sqlValue(survey_id.get(s).get(0)), getContext());

            for (int snew = 0; snew < question_id.size(); snew++) {
                ApplicationUtil.getInstance().deleteRowInTable(
                        "survey_answer", " where questionnaire_id="
                                + sqlValue(question_id.get(snew).get(0)) + " AND user_id= " + sqlValue(ApplicationUtil.userId), getContext());
            }
        }

        ApplicationUtil.getInstance().deleteRowInTable(
                "book_mark", " where course_id="
                        + sqlValue(courseId) + " AND user_id = " + sqlValue(ApplicationUtil.userId), getContext());
        //-------------deleting courses survey[E]-------------------

        ApplicationUtil.getInstance().deleteRowInTable(
                "course_user", " where course_server_id="
                        + sqlValue(courseId) + " AND user_id =" + sqlValue(ApplicationUtil.userId), getContext());

        // This call has to come before the user's event rows are deleted, because flag 0 reads
        // calendar uris from the event table. The calendar lookup itself is not limited to the
        // user.
        deleteCalendarEvents(courseId, 0);

        ApplicationUtil.getInstance().deleteRowInTable("event",
                " where courseid=" + sqlValue(courseId)
                        + " AND user_id =" + sqlValue(ApplicationUtil.userId), getContext());

    }

    /**
     * Two-phase entry point. With no stored response it fetches one and fires network succeed or
     * network failed. Once serverResponse holds a value, the next call parses it in syncCourses.
     * Any exception, including one rethrown by syncCourses, is recorded and reported as a network
     * failure.
     */
    protected void processCommand() {
        try {
            if (serverResponse != null) {
                syncCourses();
            } else {
                serverResponse = getResponseFromServer();

                if (serverResponse == null) {
                    SyncEventManager.getInstance().fireEventNetworkFailed(this);
                } else {
                    networkSuccessMessage = serviceName + "==" + serviceURL;
                    SyncEventManager.getInstance().fireEventNetworkSucceed(this);
                }
            }
        } catch (Exception err) {
            exceptionMessage = err;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void run() {
        // Each run executes one phase of processCommand.
        processCommand();

    }

    /**
     * Parses the stored list and decides for each course what to request. Worked case: local
     * courses are 5, 7 and 9; the server returns 5 modified at 100 and 7 at 200; the local joined
     * rows are 5|100 and 7|150. Course 5 matches, so it leaves remainingCourseIds and is flagged.
     * Course 7 gets a detail request. Course 9 stays in the list. When 7's detail is saved, only 9
     * is left, and it is handled as removed once all flags are set.
     */
    public void syncCourses() throws Exception {
        ArrayList<ArrayList<String>> courseServerId = null;
        // When the package check passes and BUILD_CONFIG is 1, only courses with is_sync=1 are
        // candidates for removal; otherwise every course row is a candidate.
        if (ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.BUILD_CONFIG == 1) {
            courseServerId = ApplicationUtil.getInstance().uploadListFromDB(
                    "course",
                    new String[]{"course_server_id"}, "is_sync=1",
                    getContext());
        } else {
            courseServerId = ApplicationUtil.getInstance().uploadListFromDB(
                    "course",
                    new String[]{"course_server_id"}, null,
                    getContext());
        }
        // Each candidate id starts out unconfirmed.
        if (courseServerId != null && courseServerId.isEmpty() == false) {
            for (int counter = 0; counter < courseServerId.size(); counter++) {
                remainingCourseIds.add(courseServerId.get(counter).get(0));
            }
        }
        try {
            // A null result means the list could not be parsed, and the worker fails. An empty
            // array means the server returned no courses, so each candidate id is a leftover.
            courseDetailEntities = ServiceResponseParser.getInstance().parseCourseDetailArray((MixedBean) this.serverResponse);
            if (courseDetailEntities != null) {
                if (courseDetailEntities.length < 1) {
                    printLog.debug("", "course detail list service result is blank no data available");
                    if (remainingCourseIds != null) {
                        printLog.debug("", "course list remaming part is---> " + remainingCourseIds);
                        for (int del = 0; del < remainingCourseIds.size(); del++) {
                            printLog.debug("", "delete extra course from local database---> " + remainingCourseIds.get(del));
                            boolean aEnrolled = false;
                            ArrayList<ArrayList<String>> enrolledcourses = ApplicationUtil.getInstance().uploadListFromDB(
                                    "user_setting", new String[]{"enrolled_courses"}, "user_id !=" + sqlValue(ApplicationUtil.userId), getContext());
                            for (int counter = 0; counter < enrolledcourses.size(); counter++) {
                                String courses[] = enrolledcourses.get(counter).get(0).split(",");
                                for (int count = 0; count < courses.length; count++) {
                                    if (courses[count].trim().equalsIgnoreCase(remainingCourseIds.get(del))) {
                                        // As in internalNetworkFailed, key 3 clears the enrolled
                                        // flag, and key 3 also skips the deletions below.
                                        if(ApplicationUtil.checkApplicationDifferenceKey(context)==3) {
                                            aEnrolled = false;
                                        }else {
                                            aEnrolled = true;
                                        }
                                    }
                                }
                            }

                            printLog.debug("", "course to delete is---> " + remainingCourseIds.get(del));
                            if (aEnrolled == false) {
                                // With BUILD_CONFIG 1, a course that no other user lists is kept
                                // and only logged. With any other value it is deleted unless the
                                // key is 3.
                                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                                    printLog.debug("delete course ", "course there is no feature to delete course in ESP");
                                } else {
                                    if (ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
                                        deleteCourseData(remainingCourseIds.get(del));
                                    }

                                    //course unenroll NOtification Activity...
                                    NotificationItem item = ActivitySaver.getInstance().createActivity(CourseEnrollActivity.class);
                                    // The notification is posted only when enrolledCourseDetail
                                    // already holds a response.
                                    if (item != null && enrolledCourseDetail != null) {
                                        item.setType("CourseEnrollActivity");
                                        item.inputData(enrolledCourseDetail, context);

                                        item.setEventType("courseenrolled");
                                        item.setShowAsNotification(1);
                                        item.setShowAsSummary(1);
                                        item.isSeen(false);
                                        ActivityNotifier.getInstance().notifyActivity(item);
                                    }
                                }
                            } else {
                                // With BUILD_CONFIG 1, the user-specific delete runs without the
                                // key 3 check and no notification is posted.
                                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                                    deleteUserSpecificCourse(remainingCourseIds.get(del));
                                } else {
                                    //delete only enrolled course
                                    if (ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
                                        deleteUserSpecificCourse(remainingCourseIds.get(del));
                                    }
                                    //course unenroll NOtification Activity...
                                    NotificationItem item = ActivitySaver.getInstance().createActivity(CourseEnrollActivity.class);
                                    if (item != null && enrolledCourseDetail != null) {
                                        item.setType("CourseEnrollActivity");
                                        item.inputData(enrolledCourseDetail, context);

                                        item.setEventType("course_unenrolled");
                                        item.setShowAsNotification(1);
                                        item.setShowAsSummary(1);
                                        item.isSeen(false);
                                        ActivityNotifier.getInstance().notifyActivity(item);
                                    }

                                }
                            }
                        }
                    }

                    // The empty list completes the worker directly, since no detail requests were
                    // started.
                    SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                } else {
                    // totalDataSize is set to the number of courses the server returned.
                    ApplicationUtil.totalDataSize = courseDetailEntities.length;
                    ArrayList<String> courseTempArray = new ArrayList<String>();
                    // Pairs each local course the current user has a course_user row for with its
                    // modified time, as "id|time", so an unchanged course is recognized by one
                    // exact string match.
                    String query = "Select c.course_server_id, c.modified_time from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  " +
                            "where cu.user_id = " + sqlValue(ApplicationUtil.userId);
                    ArrayList<ArrayList<String>> courses = ApplicationUtil.getInstance().selectListFromQuery(query, getContext());
                    if (courses != null && !courses.isEmpty()) {
                        for (int k = 0; k < courses.size(); k++) {
                            courseTempArray.add(courses.get(k).get(0) + "|" + courses.get(k).get(1));
                        }
                    }

                    boolean asyncCreated = false;
                    for (int counter = 0; counter < courseDetailEntities.length; counter++) {
                        String entityID = courseDetailEntities[counter].getId();
                        String modifiedTime = courseDetailEntities[counter].getTimemodified();
                        printLog.debug("", "course details in table course entity id is---->" + entityID + "modified time is--->" + modifiedTime + "saved course list size is--->" + courseTempArray);
                        //checking here if the current course id and modified time match one already stored in the course tables or not ...
                        //if yes then skip else download the content .
                        if (courseTempArray.isEmpty() == false &&
                                courseTempArray.contains(entityID + "|" + modifiedTime)) {
                            printLog.debug("", "course details is not modified");
                            // An unchanged course is confirmed without a request: it leaves the
                            // leftover list, and its flag is set so allDetailsReceived does not
                            // wait for it.
                            remainingCourseIds.remove(entityID);
                            courseDetailEntities[counter].setDetailResponseReceived("true");
                            continue; //if course already exists then skip here and move to next course ...
                        }

                        INetworkService courseServiceDetail;
                        try {
                            // Each changed course gets its own CourseDetailSyncService with the
                            // course id as entity id, so markDetailReceived can match the response
                            // back to its entry.
                            courseServiceDetail = SyncManager.getInstance()
                                    .createService(CourseDetailSyncService.class);
                            if (courseServiceDetail != null) {
                                courseServiceDetail.setEntityID(entityID);
                                courseServiceDetail.setContext(this.getContext());
                                courseServiceDetail.setInput();
                            }
                            SyncEventManager.getInstance().fireEventStartInternalNetwork(
                                    courseServiceDetail);
                            asyncCreated = true;
                        } catch (Exception err) {
                            exceptionMessage = err;
                            networkFailedMessage = serviceName + serviceURL;
                            // A failure to create or start a detail service is rethrown; the outer
                            // catch removes the subscription and processCommand reports a network
                            // failure.
                            throw err;
                        }
                    }

                    // When at least one request started, success is left to the callback that
                    // receives the last detail.
                    if (asyncCreated) {
                        MLog.info("worker succeed need not be called ");
                    } else {

                        //here i think that when no course service detail is downloaded due to fresh data then also there should be
                        //notification for course deleted...
                        CoursesEntity mCourseEntity = new CoursesEntity(context);
                        // The loop iterates a copy because remainingCourseIds is replaced inside
                        // it. Each pass gives notifyCourseChanges a one-element list, so each
                        // leftover id is notified with its own stored course data.
                        ArrayList<String> leftoverIds = new ArrayList<String>(remainingCourseIds);
                        for (int counter = 0; counter < leftoverIds.size(); counter++) {
                            CourseListDTOSerialized cd = mCourseEntity.getCourseSerialized(leftoverIds.get(counter));
                            remainingCourseIds = new ArrayList<String>();
                            remainingCourseIds.add(leftoverIds.get(counter));
                            notifyCourseChanges(cd);
                        }

                        MLog.info("worker succeed called for courses ");
                        SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                        SyncEventManager.getInstance().fireEventWorkerSucceed(this);

                    }

                }

                // Key 2 also starts a ConferencePollSyncService for every returned course, changed
                // or not. A failure to start one is recorded and the loop moves on to the next
                // course.
                if (ApplicationUtil.checkApplicationDifferenceKey(context)
                        == 2) {
                    for (int counter = 0; counter < courseDetailEntities.length; counter++) {
                        try {
                            INetworkService courseServicePoll = SyncManager.getInstance()
                                    .createService(ConferencePollSyncService.class);
                            if (courseServicePoll != null) {
                                TextRecord rec = new TextRecord();
                                rec.setText4(courseDetailEntities[counter].getId()); //text4 contains course id ..
                                courseServicePoll.setEntityDTO(rec);
                                courseServicePoll.setEntityID(courseDetailEntities[counter].getId());
                                courseServicePoll.setContext(this.getContext());
                                courseServicePoll.setInput();
                            }
                            SyncEventManager.getInstance().fireEventStartNetwork(courseServicePoll);
                        } catch (Exception err) {
                            exceptionMessage = err;
                            networkFailedMessage = serviceName + serviceURL;
                        }
                    }
                }
            } else {
                printLog.debug("", "course service is failed so please do not do any action");
                // Setting remainingCourseIds to null keeps the leftover loops from touching local
                // courses.
                remainingCourseIds = null;
                SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }
        } catch (Exception err) {
            // Records the error, removes the subscription and rethrows so that processCommand
            // fires the network failure.
            exceptionMessage = err;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().removeInternalNetworkSubscriber(this);
            throw err;
        }
    }

    /**
     * Stores an exception passed in from outside in the same field that the catch blocks fill.
     */
    @Override
    public void setException(Exception e) {
        exceptionMessage = e;
    }

    /**
     * Sets the base-class URL that the failure messages in this class combine with serviceName.
     */
    public void setServiceURL(String url) {
        serviceURL = url;
    }

    /**
     * The worker exposes no response of its own; the fetched list stays in serverResponse.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }

    /**
     * Only start events for the detail service are handed to SyncQueueManager; others are ignored
     * by this worker.
     */
    @Override
    public void startInternalNetworkHit(INetworkService event) {
        if (event.getServiceName() != null
                && event.getServiceName().equals(
                ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL)) {
            SyncQueueManager.getInstance().startInternalNetworkHit(event);
        }

    }

    /**
     * Writes one course detail into the course table. For BUILD_CONFIG 1 and a short code
     * containing professional, it also writes professional_course_detail. getCourseTempArray is
     * the caller's leftover list. If it holds the id, the course is updated and a
     * CourseUpdatedActivity is posted. Otherwise the row is updated or inserted depending on
     * whether it exists, and an insert posts CourseEnrollActivity. The id is removed from the list
     * at the end.
     */
    public synchronized void saveCourse(CourseListDTOSerialized courseDTOSerialized,
                                        String modifiedTime, ArrayList<String> getCourseTempArray, String conferenceId) {
        ContentValues contentValues = new ContentValues();

        ContentValues professionalTypeCourseValues = new ContentValues();

        printLog.debug("course content sync ", "course list values id -------" + courseDTOSerialized.getId());

        contentValues.put("full_name",
                ApplicationUtil.updateHtmltxt(courseDTOSerialized.getFullname()));
        contentValues.put("short_name", courseDTOSerialized.getShortname());//shortname
        contentValues.put("teacher", courseDTOSerialized.getTeacher());
        contentValues.put("update_time", courseDTOSerialized.getStartdate());
        contentValues.put("course_teacher_id", courseDTOSerialized.getTeacherid());

        contentValues.put("search_index", courseDTOSerialized.getSearchkeywords());
        contentValues.put("course_format_type", courseDTOSerialized.getCourseFormat());
        contentValues.put("modified_time", modifiedTime);

        // Builds where BUILD_CONFIG is not 1 store the event fields and a fixed conference id of
        // "10".
        if (ApplicationConstantBase.BUILD_CONFIG != 1) {
            contentValues.put("event_category", courseDTOSerialized.getEventcategory());
            contentValues.put("event_category_name", courseDTOSerialized.getEventcategoryname());
            contentValues.put("event_sponsor", courseDTOSerialized.getEventsponser());
            contentValues.put("image_url", courseDTOSerialized.getImageurl());
            contentValues.put("conference_id", "10");

        }

        // With difference key 3, the row is tagged with memberUserId.
        if (ApplicationUtil.checkApplicationDifferenceKey(context)
                == 3) {
            contentValues.put("user_id", ApplicationUtil.memberUserId);
        }


        // BUILD_CONFIG 1 stores extra course fields. It fills the professional values with empty
        // strings wherever the response has null, so each professional column gets a value.
        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
            contentValues.put("course_end_date", courseDTOSerialized.getEnddate());
            contentValues.put("course_institution", courseDTOSerialized.getCourse_institution());
            contentValues.put("course_program_name", courseDTOSerialized.getProgram_name());
            contentValues.put("course_createdby", courseDTOSerialized.getCreatedby());
            contentValues.put("course_type", courseDTOSerialized.getCourseType());
            contentValues.put("course_fee", courseDTOSerialized.getCourseAmount());
            contentValues.put("course_currency", courseDTOSerialized.getCourseCurrency());
            contentValues.put("course_main_type_id", courseDTOSerialized.getCourseMainTypeId());

            contentValues.put("course_short_code", courseDTOSerialized.getCourseShortCode());
            if (courseDTOSerialized.getCourseTeacherEarning() != null) {
                professionalTypeCourseValues.put("course_teacher_earning", courseDTOSerialized.getCourseTeacherEarning());
            } else {
                professionalTypeCourseValues.put("course_teacher_earning", "");
            }

            if (courseDTOSerialized.getCourseTalbevelEarning() != null) {
                professionalTypeCourseValues.put("course_talbevel_earning", courseDTOSerialized.getCourseTalbevelEarning());
            } else {
                professionalTypeCourseValues.put("course_talbevel_earning", "");
            }

            if (courseDTOSerialized.getCourseCategoryServerId() != null) {
                professionalTypeCourseValues.put("course_category_server_id", courseDTOSerialized.getCourseCategoryServerId());
            } else {
                professionalTypeCourseValues.put("course_category_server_id", "");
            }
            if (courseDTOSerialized.getCourseFeaturedTeacherId() != null) {
                professionalTypeCourseValues.put("course_featured_teacher_server_id", courseDTOSerialized.getCourseFeaturedTeacherId());
            } else {
                professionalTypeCourseValues.put("course_featured_teacher_server_id", "");
            }

            if (courseDTOSerialized.getCertificateProvided() != null) {
                professionalTypeCourseValues.put("certificate_provided", courseDTOSerialized.getCertificateProvided());
            } else {
                professionalTypeCourseValues.put("certificate_provided", "");
            }

            if (courseDTOSerialized.getCourseDurationType() != null) {
                professionalTypeCourseValues.put("course_duration_type", courseDTOSerialized.getCourseDurationType());
            } else {
                professionalTypeCourseValues.put("course_duration_type", "");
            }

            if (courseDTOSerialized.getCourseDuration() != null) {
                professionalTypeCourseValues.put("course_duration", courseDTOSerialized.getCourseDuration());
            } else {
                professionalTypeCourseValues.put("course_duration", "");
            }

            if (courseDTOSerialized.getWhoshouldgoforcourse() != null) {
                professionalTypeCourseValues.put("whoshouldgoforcourse", courseDTOSerialized.getWhoshouldgoforcourse());
            } else {
                professionalTypeCourseValues.put("whoshouldgoforcourse", "");
            }

        }

        if (ApplicationConstantBase.BUILD_CONFIG == 1 && ApplicationUtil.checkApplicationPackage(context)) {

        }

        contentValues.put("course_summary", courseDTOSerialized.getCourseSummary());

        printLog.debug("course content sync ", "course list values in savecourse is---->" + courseDTOSerialized + "course id is--->" + courseDTOSerialized.getId()
                + " courseTempArrayis--> " + getCourseTempArray);
        // Membership in the caller's list means the course already has a local row, because the
        // list was seeded from the course table, so this branch updates without checking the
        // table.
        if (getCourseTempArray.contains(courseDTOSerialized.getId())) {
            // The professional values carry the course id here, so an insert into
            // professional_course_detail below is keyed by it.
            professionalTypeCourseValues.put("course_server_id", courseDTOSerialized.getId());
            ApplicationUtil.getInstance().updateDataInDB(
                    "course", contentValues, context,
                    "course_server_id="
                            + sqlValue(courseDTOSerialized.getId()), null);
            printLog.debug("course content sync ", "course list values in savecourse is in if---->" + courseDTOSerialized.getId() + " courseTempArrayis--> " + getCourseTempArray);
            courseDTOSerialized.setModifiedTime(modifiedTime);

            //course updated notification activity...
            NotificationItem item = ActivitySaver.getInstance().createActivity(CourseEnrollActivity.class);
            if (item != null) {
                item.setType("CourseUpdatedActivity");
                item.inputData(courseDTOSerialized, context);
                item.setEventType("courseenrolled");
                item.setShowAsSummary(1);
                item.setShowAsNotification(0);
                item.isSeen(false);
                item.setShowAsNotification(1);
            }
            ActivityNotifier.getInstance().notifyActivity(item);

            // professional_course_detail is updated when a row for the course exists and inserted
            // otherwise. Both happen only for BUILD_CONFIG 1 and a short code containing
            // professional.
            ArrayList<ArrayList<String>> professional_data = ApplicationUtil.getInstance().uploadListFromDB(
                    "professional_course_detail",
                    new String[]{"course_server_id"}, "course_server_id="
                            + sqlValue(courseDTOSerialized.getId()),
                    context);
            if (professional_data != null && !professional_data.isEmpty()) {


                if (ApplicationConstantBase.BUILD_CONFIG == 1 && courseDTOSerialized.getCourseShortCode().contains("professional")) {
                    professionalTypeCourseValues.put("is_temp_publish", courseDTOSerialized.getPublished_status());

                    ApplicationUtil.getInstance().updateDataInDB(
                            "professional_course_detail", professionalTypeCourseValues, context,
                            "course_server_id="
                                    + sqlValue(courseDTOSerialized.getId()), null);

                } else {
                    MLog.warn("do not update course as its not professional inside array "
                            + courseDTOSerialized.getCourseMainTypeId() + "professional course id == professional");
                }
            } else {

                if (ApplicationConstantBase.BUILD_CONFIG == 1 && courseDTOSerialized.getCourseShortCode().contains("professional")) {
                    professionalTypeCourseValues.put("is_temp_publish", courseDTOSerialized.getPublished_status());

                    ApplicationUtil.getInstance().saveCourseInDB("professional_course_detail",
                            null, professionalTypeCourseValues, context);

                } else {
                    MLog.warn("do not update course as its not professional inside array insert"
                            + courseDTOSerialized.getCourseMainTypeId() + "professional course id == professional");
                }
            }

        } else {
            // Outside the caller's list, the course table is checked directly: a course that is
            // not among the candidates is updated if it exists and inserted otherwise.
            ArrayList<ArrayList<String>> array = ApplicationUtil.getInstance().uploadListFromDB(
                    "course",
                    new String[]{"course_server_id"}, "course_server_id="
                            + sqlValue(courseDTOSerialized.getId()), context);
            if (array != null && !array.isEmpty()) {

                if (ApplicationConstantBase.BUILD_CONFIG == 1 && courseDTOSerialized.getCourseShortCode().contains("professional")) {
                    professionalTypeCourseValues.put("is_temp_publish", courseDTOSerialized.getPublished_status());

                    ApplicationUtil.getInstance().updateDataInDB(
                            "professional_course_detail", professionalTypeCourseValues, context,
                            "course_server_id="
                                    + sqlValue(courseDTOSerialized.getId()), null);

                }
                ApplicationUtil.getInstance().updateDataInDB(
                        "course", contentValues, context,
                        "course_server_id="
                                + sqlValue(courseDTOSerialized.getId()), null);
                printLog.debug("course list", "values in savecourse is in else update---->" + courseDTOSerialized.getId());
            } else {

                    // course_server_id is added only for inserts; updates match on it in the where
                    // clause instead.
                    contentValues.put("course_server_id", courseDTOSerialized.getId());
                    professionalTypeCourseValues.put("course_server_id", courseDTOSerialized.getId());


                if (ApplicationConstantBase.BUILD_CONFIG == 1 && courseDTOSerialized.getCourseShortCode().contains("professional")) {
                    professionalTypeCourseValues.put("is_temp_publish", courseDTOSerialized.getPublished_status());

                    ApplicationUtil.getInstance().saveCourseInDB("professional_course_detail",
                            null, professionalTypeCourseValues, context);

                }

                long position = ApplicationUtil.getInstance().saveCourseInDB("course",
                        null, contentValues, context);
                printLog.debug("course content sync ", "course list values in savecourse is in else---->" + courseDTOSerialized.getId() + "value of variable is===>" + position);
                courseDTOSerialized.setModifiedTime(modifiedTime);

                //course enrolled notification activity...
                NotificationItem item = ActivitySaver.getInstance().createActivity(CourseEnrollActivity.class);
                // An inserted course posts a CourseEnrollActivity with event type courseenrolled.
                if (item != null && courseDTOSerialized != null) {
                    item.setType("CourseEnrollActivity");
                    item.inputData(courseDTOSerialized, context);
                    item.setEventType("courseenrolled");
                    item.isSeen(false);
                    item.setShowAsNotification(0);
                    item.setShowAsSummary(1);
                }
                ActivityNotifier.getInstance().notifyActivity(item);

            }

            // Applies the same professional upsert rule as the update branch above.
            ArrayList<ArrayList<String>> professional_data = ApplicationUtil.getInstance().uploadListFromDB(
                    "professional_course_detail",
                    new String[]{"course_server_id"}, "course_server_id="
                            + sqlValue(courseDTOSerialized.getId()),
                    context);
            if (professional_data != null && !professional_data.isEmpty()) {


                if (ApplicationConstantBase.BUILD_CONFIG == 1 && courseDTOSerialized.getCourseShortCode().contains("professional")) {
                    professionalTypeCourseValues.put("is_temp_publish", courseDTOSerialized.getPublished_status());

                    ApplicationUtil.getInstance().updateDataInDB(
                            "professional_course_detail", professionalTypeCourseValues, context,
                            "course_server_id="
                                    + sqlValue(courseDTOSerialized.getId()), null);

                } else {
                    MLog.warn("do not update course as its not professional "
                            + courseDTOSerialized.getCourseMainTypeId() + "professional course id == professional");
                }
            } else {

                if (ApplicationConstantBase.BUILD_CONFIG == 1 && courseDTOSerialized.getCourseShortCode().contains("professional")) {
                    professionalTypeCourseValues.put("is_temp_publish", courseDTOSerialized.getPublished_status());

                    ApplicationUtil.getInstance().saveCourseInDB("professional_course_detail",
                            null, professionalTypeCourseValues, context);

                } else {
                    MLog.warn("do not update course as its not professional inside insert"
                            + courseDTOSerialized.getCourseMainTypeId() + "professional course id == professional");
                }
            }
        }
        // A missing or empty image url, or the literal text null, skips the download.
        if (courseDTOSerialized.getImageurl() == null || courseDTOSerialized.getImageurl().isEmpty() || courseDTOSerialized.getImageurl().equalsIgnoreCase("null")) {

        } else {
            // Sponsor images go in a sponsor folder under the app folder; mkdir creates only that
            // last level.
            String storagePath = DBAdapter.storagePath + File.separator
                    + ApplicationConstant.FOLDER_NAME + File.separator + "sponsor";


            File imageFolder = new File(storagePath);
            if (!imageFolder.exists()) {
                imageFolder.mkdir();
            } else {
                MLog.warn("file already created");
            }

            File checkFile = new File(imageFolder, courseDTOSerialized.getImageurl() + ApplicationUtil.getFileNameWithExt(courseDTOSerialized.getImageurl()));

            // Removes any file already at the computed path before the download starts.
            if (checkFile.exists()) {
                checkFile.delete();
            }
            // The image is fetched by SponsorFileDownloader from the image url, using the file
            // name derived from that url.
            SponsorFileDownloader fileDownloader =
                    new SponsorFileDownloader(context,
                            courseDTOSerialized.getImageurl(), ApplicationUtil.getFileNameWithExt(courseDTOSerialized.getImageurl()), null);
            fileDownloader.execute(null, null, null);
        }
        // Removing the id marks the course as confirmed; ids still in the list when the batch ends
        // are handled as removed courses.
        getCourseTempArray.remove(courseDTOSerialized.getId());
    }

    /**
     * File progress events need no handling in this worker.
     */
    @Override
    public void updateFileProgress(INetworkService courseServiceDetail, boolean isUpdated) {

    }

}
