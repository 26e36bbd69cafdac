/*
 * Counts matching rows in the local database for courses, topics, activities, discussions, events,
 * quizzes, notes, pages and content. Each count goes through ApplicationUtil's
 * getCountDataFromQuery, with the id passed through DatabaseUtils.sqlEscapeString, which wraps it
 * in single quotes and doubles any inner quote. The check methods also show a non-cancelable
 * dialog when the count is zero, including when the id is null and no query runs; the count
 * methods only return the number. Several queries join a per-user table on ApplicationUtil.userId,
 * so a row the current user is not linked to counts as unavailable.
 */
package app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

public class AvailabilityChecks {

    public static String passThrough(String moduleContext) {
        return moduleContext;
    }

    public static int checkAssignmentAvailable(String moduleContext, final Context context) {
        int moduleNumber = 0;
        if (moduleContext != null) {
            // A single count row makes DISTINCT have no effect. The result is the number of join
            // rows between visible activities with this server id and the user's activities_users
            // links.
            String checkAssignmentString = "SELECT distinct count(*)  FROM activities a "
                    + "JOIN activities_users au ON (a.server_id = au.server_id) "
                    + "where a.visible !=0 " + "and au.user_id ='" + ApplicationUtil.userId + "'  "
                    + "AND a.server_id = " + DatabaseUtils.sqlEscapeString(moduleContext);

            moduleNumber = (ApplicationUtil.getInstance()).getCountDataFromQuery(
                    checkAssignmentString, context);
        }
        // Zero covers both a null id and a query that found nothing. The dialog is shown before
        // returning, so the caller gets 0 with the dialog already up.
        if (moduleNumber == 0) {
            showUnavailableDialog(context, "This Assignment is not Available.");
        }
        return moduleNumber;
    }

    public static int countPagesOrContent(String moduleContext, final Context context, String type) {
        String checkContentString;
        // Quoted and escaped id; a null id is matched as the text 'null'
        String quotedContext = moduleContext != null
                ? DatabaseUtils.sqlEscapeString(moduleContext) : "'null'";
        // Only the type "page", in any case, reads page_list. Null and every other type read the
        // content table, which filters on both status and visible.
        if (type != null && type.equalsIgnoreCase("page")) {
            checkContentString = "SELECT count(*) from page_list page  where cmid = "
                    + quotedContext + " and Visible_status = 1 order by sequence";
        } else {
            checkContentString = "SELECT distinct count(*)  FROM content content "
                    + "where status=1 and visible=1 and cmid=" + quotedContext
                    + " ORDER BY sequence";
        }

        // No dialog is shown here, even when the count is 0; the caller decides what to do with
        // the number.
        int moduleNumber = (ApplicationUtil.getInstance()).getCountDataFromQuery(checkContentString,
                context);
        return moduleNumber;
    }

    public static int countCourses(String course_id, Context context) {
        int moduleNumber = 0;
        // Courses count only when update_time is not '0' and compares below the value
        // ApplicationUtil.getCurrentUnixTime gave at call time.
        long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
        if (course_id != null) {
            String checkCourseString;
            // When BUILD_CONFIG is 1 and checkApplicationPackage passes, the course_user
            // visible_status filter is left out, so hidden enrolments still count. Otherwise only
            // rows with visible_status above 0 count.
            if (ApplicationConstantBase.BUILD_CONFIG == 1
                    && ApplicationUtil.checkApplicationPackage(context)) {

                checkCourseString = "SELECT count(*) FROM course c "
                        + "JOIN course_user cu ON " + "(c.course_server_id = cu.course_server_id "
                        + "AND cu.user_id = '" + ApplicationUtil.userId + "') "
                        + "WHERE (c.course_server_id =" + DatabaseUtils.sqlEscapeString(course_id) + " "
                        + "AND c.update_time !='0' and c.update_time<'" + currentUnixTime + "') "
                        + "";
            } else {
                checkCourseString = "SELECT count(*) FROM course c "
                        + "JOIN course_user cu ON " + "(c.course_server_id = cu.course_server_id "
                        + "AND cu.user_id = '" + ApplicationUtil.userId + "') "
                        + "WHERE (c.course_server_id =" + DatabaseUtils.sqlEscapeString(course_id) + " "
                        + "AND c.update_time !='0' and c.update_time<'" + currentUnixTime + "' "
                        + "and cu.visible_status > 0) " + "";
            }

            moduleNumber = (ApplicationUtil.getInstance()).getCountDataFromQuery(checkCourseString,
                    context);
        }
        // A null course id gives 0 with no query and no dialog.
        return moduleNumber;
    }

    public static int checkDiscussionAvailable(String moduleContext, final Context context) {
        int moduleNumber = 0;
        if (moduleContext != null) {
            // Counts posts in the discussion with no user filter, so a discussion with no posts
            // shows the dialog just as an unknown one does.
            String checkDiscussionString = "SELECT  distinct  count(*)  " + "FROM  forum_post "
                    + " WHERE  discussion =" + DatabaseUtils.sqlEscapeString(moduleContext);

            moduleNumber = (ApplicationUtil.getInstance()).getCountDataFromQuery(
                    checkDiscussionString, context);
        }
        if (moduleNumber == 0) {
            showUnavailableDialog(context, "This Discussion is not Available.");
        }
        return moduleNumber;
    }

    public static int checkEventAvailable(String moduleContext, final Context context) {
        int moduleNumber = 0;
        if (moduleContext != null) {
            // Matches the event id only among the current user's own event rows.
            String checkEventString = "SELECT  distinct count(*)  " + "from event e "
                    + "where event_server_id = " + DatabaseUtils.sqlEscapeString(moduleContext) + "  "
                    + "AND e.user_id ='" + ApplicationUtil.userId + "'";

            moduleNumber = (ApplicationUtil.getInstance()).getCountDataFromQuery(checkEventString,
                    context);
        }
        if (moduleNumber == 0) {
            showUnavailableDialog(context, "This Event is not Available.");
        }
        return moduleNumber;
    }

    public static int checkQuizAvailable(String moduleContext, final Context context) {
        int moduleNumber = 0;
        if (moduleContext != null) {
            // The inner join on topic drops quizzes whose topic_id has no topic row. Only visible
            // quizzes the user is linked to count.
            String checkQuizString = "SELECT  distinct  count(*)  " + "FROM  quiz q "
                    + "JOIN quiz_user qu ON( qu.quiz_server_id = q.quiz_server_id) " +
                    "join topic on topic.topic_server_id= q.topic_id " + "WHERE  "
                    + "q.quiz_server_id=" + DatabaseUtils.sqlEscapeString(moduleContext) + "   AND "
                    + "qu.user_id = '" + ApplicationUtil.userId + "' AND q.visible =1 order by q.sequence";

            moduleNumber = (ApplicationUtil.getInstance()).getCountDataFromQuery(checkQuizString,
                    context);
        }
        if (moduleNumber == 0) {
            showUnavailableDialog(context, "This Quiz is not Available.");
        }
        return moduleNumber;
    }

    public static int checkNoteAvailable(String moduleContext, final Context context) {
        int moduleNumber = 0;
        if (moduleContext != null) {
            String checkNoteString = "SELECT distinct count(*) FROM notes as n where "
                    + " n.server_id = " + DatabaseUtils.sqlEscapeString(moduleContext);

            moduleNumber = (ApplicationUtil.getInstance()).getCountDataFromQuery(checkNoteString,
                    context);
        }
        if (moduleNumber == 0) {
            showUnavailableDialog(context, "This Note is not Available.");
        }
        return moduleNumber;
    }

    public static int countTopics(String moduleContext, final Context context) {
        int moduleNumber = 0;
        if (moduleContext != null) {
            // Needs both a topic_user link for the current user and visible='1' on the topic. No
            // dialog is shown for 0.
            String checkTopicString = "SELECT distinct count(*)  " + "FROM topic topic "
                    + "JOIN topic_user tu " + "ON "
                    + "(tu.topic_server_id = topic.topic_server_id "
                    + "AND tu.user_id ='" + ApplicationUtil.userId + "' ) "
                    + "where topic.topic_server_id=" + DatabaseUtils.sqlEscapeString(moduleContext)
                    + " and topic.visible='1' ";

            moduleNumber = (ApplicationUtil.getInstance()).getCountDataFromQuery(checkTopicString,
                    context);
        }

        return moduleNumber;
    }


    public static String htmlEncodeText(String text) {
        if (text != null) {
            // htmlEncode escapes the HTML special characters, so "a<b & c" becomes "a&lt;b &amp;
            // c". Null is returned as null.
            return TextUtils.htmlEncode(text);
        } else {
            return text;
        }
    }


    public static void showUnavailableDialog(Context context, String unavailableMessage) {

        // The context must be one a dialog can be shown in, such as an Activity.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // Non-cancelable, so the back key or a tap outside does not close it; only the OK button
        // does.
        alertDialog.setMessage(unavailableMessage)
        .setCancelable(false)
        .setPositiveButton(context.getString(R.string.ok_text),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                    int which) {
                // OK pops the top entry of the shared fragment back stack, which returns to the
                // previous fragment when there is one.
                ApplicationUtil.getFragmentManager().popBackStack();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }
}
