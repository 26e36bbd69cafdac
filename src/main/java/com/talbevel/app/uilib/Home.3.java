package com.talbevel.app.uilib;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.TeacherGradeEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import java.util.ArrayList;

public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener,
        ModuleActivity.BackHandlerInterface, View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {
    public int REQUEST_CODE;

    private Context context;
    private Boolean isMovedFromNavigationDrawer;

    /**
     * Routes a launch from a notification or calendar event to its target screen, keyed on the
     * "fragmentname" extra. Each test re-reads the intent extras, and the first exact match wins,
     * so "quiz" does not catch "quiz_grade". Most branches first send the parsed intent_data to
     * analytics.
     */
    private void fragmentNavigationBasedOnNotification() {
        // Filled only by the "talbevel_messsage" route.
        Bundle bindle = new Bundle();
        if (getIntent().getExtras().getString("fragmentname").equals("forumdiscussion")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            navigateToForumDiscussionFragment(getIntent().getExtras().getString("course_id"),
                    getIntent().getExtras().getString("activity_id"),
                    getIntent().getExtras().getString("cmid"),
                    getIntent().getExtras().getString("course_name"),
                    getIntent().getExtras().getString("navigation_type"));
        } else if (getIntent().getExtras().getString("fragmentname").equals("schedulergtt")) {
            Bundle arg = new Bundle();
            arg.putString("liveClassCourseServerId", getIntent().getExtras().getString("course_id"));
            // Only the course is given; the topic id is explicitly null.
            arg.putString("liveClassTopicServerId", null);
            ApplicationUtil.openTeacherStudentNavigationFragment(Home.this,
                    "TalbevelLiveClassesFragment", arg);
        } else if (getIntent().getExtras().getString("fragmentname").equals("quiz_grade")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            // "quiz_grade", "assign_grade", "quiz" and "assign" all land on the same tab view.
            ApplicationUtil.openTeacherStudentNavigationFragment(context,
                    "TalbevelQuizAssignmentTabViewLayout", null);
        } else if (getIntent().getExtras().getString("fragmentname").equals("assign_grade")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            ApplicationUtil.openTeacherStudentNavigationFragment(context,
                    "TalbevelQuizAssignmentTabViewLayout", null);
        } else if (getIntent().getExtras().getString("fragmentname").equals("discussionpost")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            navigateToForumPost(getIntent().getExtras().getString("course_id"),
                    getIntent().getExtras().getString("activity_id"),
                    getIntent().getExtras().getString("cmid"),
                    getIntent().getExtras().getString("course_name"),
                    getIntent().getExtras().getString("forumDiscussId"),
                    getIntent().getExtras().getString("forumDiscussName"),
                    getIntent().getExtras().getString("navigation_type"));
        } else if (getIntent().getExtras().getString("fragmentname").equals("chatpost")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            navigateToChatPost(getIntent().getExtras().getString("course_id"),
                    getIntent().getExtras().getString("activity_id"),
                    getIntent().getExtras().getString("cmid"),
                    getIntent().getExtras().getString("course_name"));
        } else if (getIntent().getExtras().getString("fragmentname").equals("survey") || getIntent().getExtras().getString("fragmentname").equals("questionnaire")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            ApplicationUtil.openClass(TalbevelSurveyActivity.newInstance(TalbevelSurveyActivity.class.getName(), null), this);
        } else if (getIntent().getExtras().getString("fragmentname").equals("chat")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            ApplicationUtil.openClass(TalbevelChatRoomListActivity.newInstance(TalbevelChatRoomListActivity.class.getName(), null), this);
        } else if (getIntent().getExtras().getString("fragmentname").equals("quiz")) {
            // Only the "quiz" and "assign" routes set this flag. "assign" also skips the analytics
            // call.
            isMovedFromNavigationDrawer = true;
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            ApplicationUtil.openTeacherStudentNavigationFragment(context,
                    "TalbevelQuizAssignmentTabViewLayout", null);
        } else if (getIntent().getExtras().getString("fragmentname").equals("assign")) {
            isMovedFromNavigationDrawer = true;
            ApplicationUtil.openTeacherStudentNavigationFragment(context,
                    "TalbevelQuizAssignmentTabViewLayout", null);
        } else if (getIntent().getExtras().getString("fragmentname").equals("forum")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            Bundle bundle = new Bundle();
            bundle.putString("courserIdString", getIntent().getExtras().getString("course_id"));
            bundle.putString("courseName", getIntent().getExtras().getString("course_name"));
            ApplicationUtil.openClass(TalbevelForumListActivity.newInstance(TalbevelForumListActivity.class.getName(), bundle), this);
        } else if (getIntent().getExtras().getString("fragmentname").equals("message")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(), null), this);
        } else if (getIntent().getExtras().getString("fragmentname").equals("participant")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            // When the notification names the current user, the user's own dashboard opens instead
            // of the participant list. Keys 3, 4 and 5 are checked before the package check. When
            // none of them match, the kids dashboard is the fallback.
            if (getIntent().getExtras().getString("activity_id").equalsIgnoreCase(ApplicationUtil.userId)) {
                if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(Home.this,
                            "TalbevelDashBoardNavigator", null);
                } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(Home.this,
                            "TalbevelKidsDashboardScreen", null);
                } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(Home.this,
                            "TalbevelTeacherDashboardScreen", null);
                } else if (ApplicationUtil.checkApplicationPackage(context) == true) {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context,
                            "TalbevelTeacherDashboardScreen", null);
                } else {
                    ApplicationUtil.openTeacherStudentNavigationFragment(context,
                            "TalbevelKidsDashboardScreen", null);
                }
            } else {
                ApplicationUtil.openClass(TalbevelParticipantListActivity.newInstance(TalbevelParticipantListActivity.class.getName(),null),this);
            }
        } else if (getIntent().getExtras().getString("fragmentname").equals("event_detail")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            // The whole extras bundle is forwarded, including fragmentname and intent_data.
            Bundle bundle = getIntent().getExtras();
            ApplicationUtil.openClass(TalbevelSyncSummary.newInstance(TalbevelSyncSummary.class.getName(), bundle), this);
        } else if (getIntent().getExtras().getString("fragmentname").equals("talbevel_messsage")) {
            SNSDataDTO snsDataDTO = new Gson().fromJson(getIntent().getExtras().getString("intent_data"), SNSDataDTO.class);
            sendAnalyticNotiDataOnClick(snsDataDTO, "navigation_from_notification");
            // Unlike most routes, this one rebuilds a fresh bundle from individual extras.
            // "modname" is fixed to "message", while "mod_name" is copied through.
            bindle.putString("fragmentname", getIntent().getStringExtra("fragmentname"));
            bindle.putString("sendername", getIntent().getStringExtra("sendername"));
            bindle.putString("userIdFrom", getIntent().getStringExtra("userIdTo"));
            bindle.putString("screenUIFor", getIntent().getStringExtra("screenUIFor"));
            bindle.putString("activityType", getIntent().getStringExtra("activityType"));
            bindle.putString("userIdTo", getIntent().getStringExtra("userIdFrom"));
            bindle.putString("courseSelected", getIntent().getStringExtra("courseSelected"));
            bindle.putString("message", getIntent().getStringExtra("message"));
            bindle.putString("mod_name", getIntent().getStringExtra("mod_name"));
            bindle.putString("msgtime", getIntent().getStringExtra("msgtime"));
            bindle.putBoolean("adminActiveFlag", getIntent().getBooleanExtra("adminActiveFlag", false));
            bindle.putString("unreadCount", getIntent().getStringExtra("unreadCount"));
            bindle.putString("modname", "message");
            ApplicationUtil.openTeacherStudentNavigationFragment(Home.this, "TalbevelMessageCommentFragment", bindle);
        } else if (getIntent().getExtras().getString("fragmentname").equals("edit_profile")) {
            checkEmailAgreementDone();
        } else if (getIntent().getExtras().getString("fragmentname").equals("setting_fragment")) {
            ApplicationUtil.openClass(TalbevelSettingActivity.newInstance(TalbevelSettingActivity.class.getName(), null), this);
        } else if (getIntent().getExtras().getString("fragmentname").equals("talbevel_updatefragment")) {
            Bundle bundleUpdate = new Bundle();
            bundleUpdate.putString("fromActivity", "btnUpdate");
            bundleUpdate.putBoolean("fromFailUpdate", true);
            bundleUpdate.putBoolean("frombackground", true);
            // This route opens through the application context rather than this activity.
            ApplicationUtil.openTeacherStudentNavigationFragment(ApplicationUtil.getApplicatioContext(),
                    "TalbevelUpdateApk", bundleUpdate);
        } else if (getIntent().getExtras().containsKey("fragmentname") && getIntent().getExtras().getString("fragmentname").equals("START_QUIZ_ACTIVITY")) {
            Bundle bundle = new Bundle();
            bundle.putString("is_practice", getIntent().getExtras().getString("is_practice"));
            bundle.putString("quizid", getIntent().getExtras().getString("quizid"));
            bundle.putString("quiz_name", getIntent().getExtras().getString("quiz_name"));
            bundle.putString("quiz_desc", getIntent().getExtras().getString("quiz_desc"));
            bundle.putString("quiz_start_time", getIntent().getExtras().getString("quiz_start_time"));
            bundle.putString("quiz_end_time", getIntent().getExtras().getString("quiz_end_time"));
            bundle.putString("allow_attempt", getIntent().getExtras().getString("allow_attempt"));
            bundle.putString("myattempt", getIntent().getExtras().getString("myattempt"));
            bundle.putString("quizduration", getIntent().getExtras().getString("quizduration"));
            bundle.putString("duration", getIntent().getExtras().getString("duration"));
            bundle.putString("start_time_str", getIntent().getExtras().getString("start_time_str"));
            bundle.putString("end_time_str", getIntent().getExtras().getString("end_time_str"));
            bundle.putString("displayfeedback", getIntent().getExtras().getString("displayfeedback"));
            bundle.putString("quiztopicname", getIntent().getExtras().getString("quiztopicname"));
            bundle.putString("courseId", getIntent().getExtras().getString("courseId"));
            bundle.putString("quizcmIdValue", getIntent().getExtras().getString("quizcmIdValue"));
            // Set before the quiz screen opens, so that screen can tell it was reached from a
            // notification.
            ApplicationUtil.QUIZ_FROM_NOTIFICATION = true;
            ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(TalbevelQuizStartActivity.class.getName(), bundle),
                    this);
        } else if (getIntent().getExtras().containsKey("FROM_CALENDAR")) {
            // The calendar event arrives as pipe-separated fields, the first one being the event type
            String event = getIntent().getExtras().getString("FROM_CALENDAR");
            try {
                String[] eventType = null;
                TeacherGradeEntity teacherGradeEntity = new TeacherGradeEntity();
                // The split pattern is a regex, so the pipe must be escaped; an unescaped "|"
                // would split between every character. The calendar string is pipe-separated with
                // the event type first, for example "chat|12|Room|t|Course|7".
                eventType = event.split("\\|");
                if (eventType[0].equalsIgnoreCase("quiz")) {
                    // The quiz lookup takes the fields out of split order: field 2, then 3, then
                    // 1, then the type in field 0.
                    Bundle dataForQuiz = teacherGradeEntity.getSingleQuizAssignmentDetail(eventType[2], eventType[3],
                            eventType[1], eventType[0]);
                    // REQUEST_CODE is concatenated into the tag string, so an unset field gives
                    // "0". The other launches in this method pass the class name instead.
                    ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(REQUEST_CODE + "", dataForQuiz), this);
                } else if (eventType[0].equalsIgnoreCase("Assignment")) {
                    ArrayList dataForAssignment = teacherGradeEntity.getSingleAssignmentDetail(eventType[2], eventType[1], "Assignment");
                    boolean isGroupType = false, isTeacher = false, isSubmitted = false, isEvaluated = false;
                    String courseId = null, courseName = null, description = null, submitId = null, status = null;
                    int timeModified, fileSubmissionLimit, fileAttachmentSize;
                    // Only the literal "true", in any case, in column 14 marks a group assignment.
                    // Null or any other text leaves it false.
                    if (((ArrayList) dataForAssignment.get(0)).get(14) != null && ((String) ((ArrayList) dataForAssignment.get(0)).get(14)).equalsIgnoreCase("true")) {
                        isGroupType = true;
                    }
                    // Columns 22 to 27 and the submission lookups are read only when the row's mod
                    // name in column 8 is present and is not "quiz". Otherwise the numeric fields
                    // fall back to 0 and the flags stay false.
                    if (((ArrayList) dataForAssignment.get(0)).get(8) != null && !((String) ((ArrayList) dataForAssignment.get(0)).get(8)).equalsIgnoreCase("quiz")) {
                        // The three counters are taken only when columns 24, 25 and 26 are all
                        // non-null and non-empty; otherwise all three become 0. A non-numeric
                        // value throws, and the catch below absorbs it.
                        if (((ArrayList) dataForAssignment.get(0)).get(24) != null && !((String) ((ArrayList) dataForAssignment.get(0)).get(24)).equalsIgnoreCase("")
                                && ((ArrayList) dataForAssignment.get(0)).get(25) != null && !((String) ((ArrayList) dataForAssignment.get(0)).get(25)).equalsIgnoreCase("")
                                && ((ArrayList) dataForAssignment.get(0)).get(26) != null && !((String) ((ArrayList) dataForAssignment.get(0)).get(26)).equalsIgnoreCase("")) {
                            fileSubmissionLimit = Integer.parseInt(((String) ((ArrayList) dataForAssignment.get(0)).get(24)));
                            fileAttachmentSize = Integer.parseInt(((String) ((ArrayList) dataForAssignment.get(0)).get(25)));
                            timeModified = Integer.parseInt(((String) ((ArrayList) dataForAssignment.get(0)).get(26)));
                        } else {
                            timeModified = 0;
                            fileSubmissionLimit = 0;
                            fileAttachmentSize = 0;
                        }

                        if (((ArrayList) dataForAssignment.get(0)).get(22) != null && ((String) ((ArrayList) dataForAssignment.get(0)).get(22)).equalsIgnoreCase("true")) {
                            isTeacher = true;
                        }
                        if (((ArrayList) dataForAssignment.get(0)).get(23) != null && ((String) ((ArrayList) dataForAssignment.get(0)).get(23)).equalsIgnoreCase("true")) {
                            isSubmitted = true;
                        }
                        if (((ArrayList) dataForAssignment.get(0)).get(6) != null && !((String) ((ArrayList) dataForAssignment.get(0)).get(6)).isEmpty()) {
                            submitId = ApplicationUtil.getInstance().getColumnFormTable(this, "assignment_submit", new String[]{"submit_id"},
                                    " server_id='" + (String) ((ArrayList) dataForAssignment.get(0)).get(6) + "' " +
                                            " and user_id='" + ApplicationUtil.userId + "' and mod_name = '" + (String) ((ArrayList) dataForAssignment.get(0)).get(8) + "'");
                        }
                        if (((ArrayList) dataForAssignment.get(0)).get(10) != null && !((String) ((ArrayList) dataForAssignment.get(0)).get(10)).equalsIgnoreCase("")) {
                            // Any non-empty value other than "1" counts as evaluated. For example,
                            // "0" or "2" gives true, and "1" gives false.
                            isEvaluated = !((String) ((ArrayList) dataForAssignment.get(0)).get(10)).equalsIgnoreCase("1");
                        }
                        if (((ArrayList) dataForAssignment.get(0)).get(8) != null && !((String) ((ArrayList) dataForAssignment.get(0)).get(8)).equalsIgnoreCase("quiz")) {
                            if (((ArrayList) dataForAssignment.get(0)).get(27) != null) {
                                description = (String) ((ArrayList) dataForAssignment.get(0)).get(27);
                            }
                        }
                        // Course id and name are set together, only when both columns 2 and 3 are
                        // non-null.
                        if (((ArrayList) dataForAssignment.get(0)).get(2) != null && ((ArrayList) dataForAssignment.get(0)).get(3) != null) {
                            courseId = (String) ((ArrayList) dataForAssignment.get(0)).get(2);
                            courseName = (String) ((ArrayList) dataForAssignment.get(0)).get(3);
                        }
                        if (((ArrayList) dataForAssignment.get(0)).get(6) != null && !((String) ((ArrayList) dataForAssignment.get(0)).get(6)).isEmpty()) {
                            status = ApplicationUtil.getInstance().getColumnFormTable(this, "assignment_submit", new String[]{"status"},
                                    " server_id='" + (String) ((ArrayList) dataForAssignment.get(0)).get(6) + "' " +
                                            " and user_id='" + ApplicationUtil.userId + "' and mod_name = '" + (String) ((ArrayList) dataForAssignment.get(0)).get(8) + "'");

                        }
                    } else {
                        timeModified = 0;
                        fileSubmissionLimit = 0;
                        fileAttachmentSize = 0;
                    }
                    // Column 11 is parsed on every assignment path, including when column 8 is
                    // "quiz" or null. A non-numeric value here ends in the catch. The status value
                    // is passed in two argument positions.
                    OpenDetailActivity((String) ((ArrayList) dataForAssignment.get(0)).get(8), isTeacher, isSubmitted, (String) ((ArrayList) dataForAssignment
                            .get(0)).get(7), (String) ((ArrayList) dataForAssignment.get(0)).get(6), (String) ((ArrayList) dataForAssignment.get(0)).get(16),
                            (String) ((ArrayList) dataForAssignment.get(0)).get(21), status,
                            (String) ((ArrayList) dataForAssignment.get(0)).get(20), isGroupType, 0, (String) ((ArrayList) dataForAssignment.get(0)).get(15),
                            submitId, description, fileSubmissionLimit, fileAttachmentSize, timeModified, isEvaluated, status, courseId, courseName,
                            Integer.parseInt((String) ((ArrayList) dataForAssignment.get(0)).get(11)));
                } else if (eventType[0].equalsIgnoreCase("chat")) {
                    Bundle bundle = new Bundle();
                    // Chat events need six fields. Field 5 is the course id, 4 the course name, 1
                    // the chat id, 2 the room name, and 3 the message time.
                    bundle.putString("courserIdString", eventType[5]);
                    bundle.putString("courseName", eventType[4]);
                    bundle.putString("chatId", eventType[1]);
                    bundle.putString("chatRoomname", eventType[2]);
                    bundle.putString("screenUIFor", "userChat");
                    bundle.putString("msgtime", eventType[3]);
                    bundle.putBoolean("adminActiveFlag", false);
                    bundle.putString("chatRoomReadStatus", "read");
                    ApplicationUtil.openTeacherStudentNavigationFragment(Home.this, "TalbevelChatFragment", bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
            }
        } else if (getIntent().getExtras().getString("fragmentname").equals("TalbevelMarkAttendance")) {
            // Set before the fragment opens, which then receives the full notification extras.
            ApplicationConstant.FROM_NOTIFICATION = true;
            ApplicationUtil.openTeacherStudentNavigationFragment(this,
                    "TalbevelMarkAttendance", getIntent().getExtras());
        } else if (getIntent().getExtras().getString("fragmentname").equals("attendance")) {
            ApplicationUtil.openClass(CommonAttendanceSystem.newInstance(CommonAttendanceSystem.class.getName(), null), this);
        } else if (getIntent().getExtras().getString("fragmentname").equals("attendance_system")) {
            ApplicationUtil.openClass(CommonAttendanceSystem.newInstance(CommonAttendanceSystem.class.getName(), null), this);
        } else {
            navigateLandingScreenBasedOnPackage();
        }
        // Runs after every branch, including the fallback and a failed calendar parse.
        clearIntent();
    }

}
