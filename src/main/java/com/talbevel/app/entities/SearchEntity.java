/*
 * Runs a keyword search over the app's local database and turns the matching rows into display
 * cards. The constructor stores the search text and one flag per category. getSearchList then runs
 * one to three SELECT statements for each enabled category through
 * ApplicationUtil.selectListFromQuery, and each row comes back as a list of column strings. A
 * second pass walks the collected row lists in a fixed order, copies columns by position into
 * ArticleCard setters and tags each card with a category label through setDate. containsTopic lets
 * the topic pass drop topics that the block keyword query already found, and all cards end up in
 * one ItemsContainer.
 */
package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.bean.ArticleCard;
import com.talbevel.app.bean.ItemsContainer;
import com.talbevel.app.uilib.TalbevelParseLinkMessageActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one search request: the escaped text, the ten category flags and a timestamp taken when
 * the object is built. getSearchList can be called more than once, and each call re-runs every
 * enabled query.
 */
public class SearchEntity {
    /**
     * Passed to every selectListFromQuery call and to each TalbevelParseLinkMessageActivity built
     * while filling cards.
     */
    private Context context;
    private String mTopicCourseId, mSurveyType;
    private int mselectedCourseId;
    /**
     * Captured once when the object is created, not on each call. The survey open window and the
     * course update_time filter therefore compare against the moment this object was built, and a
     * long-lived instance keeps using that earlier time.
     */
    long currentTime = ApplicationUtil.getCurrentUnixTime();
    /**
     * One boxed flag per category, read by the if tests in getSearchList. Those tests unbox the
     * flags, so each flag must be non-null or getSearchList throws NullPointerException when it
     * reaches that test.
     */
    private Boolean msearchTopicFlag, msearchAssignFlag, msearchQuizFlag, msearchSurveyFlag, msearchCourseFlag, msearchForumFlag, msearchMessageFlag, msearchAdminMessageFlag, msearchParticipantNameFlag, msearchAdminParticipantNameFlag;
    /**
     * The search text after quote doubling, concatenated into every LIKE pattern. If the
     * constructor received null, this stays null, and Java string concatenation writes it into the
     * SQL as the word null.
     */
    private String mData;
    /**
     * The parameter order differs from the field declarations in one place: searchForumFlag comes
     * before searchCourseFlag. Callers must pass the forum flag as the sixth argument and the
     * course flag as the seventh.
     */
    public SearchEntity(String data, Boolean searchTopicFlag, Boolean searchAssignFlag, Boolean searchQuizFlag, Boolean searchSurveyFlag, Boolean searchForumFlag, Boolean searchCourseFlag, Boolean searchMessageFlag,
                        Boolean searchAdminMessageFlag, Boolean searchParticipantNameFlag, Boolean searchAdminParticipantNameFlag) {
        // single quotes are doubled so the search text cannot break out of the SQL string literals
        mData = data != null ? data.replace("'", "''") : null;
        msearchTopicFlag = searchTopicFlag;
        msearchAssignFlag = searchAssignFlag;
        msearchQuizFlag = searchQuizFlag;
        msearchSurveyFlag = searchSurveyFlag;
        msearchCourseFlag = searchCourseFlag;
        msearchForumFlag = searchForumFlag;
        msearchMessageFlag = searchMessageFlag;
        msearchAdminMessageFlag = searchAdminMessageFlag;
        msearchParticipantNameFlag = searchParticipantNameFlag;
        msearchAdminParticipantNameFlag = searchAdminParticipantNameFlag;
        System.out.println("search entered data value is---->" + mData + "searchflag value is--->" + msearchTopicFlag + "assign flag is-->" + msearchAssignFlag + "quiz flag is-->" + msearchQuizFlag + "msearchAdminMessageFlag is-->" + msearchAdminMessageFlag);
    }

    /**
     * Works in two phases. First, each enabled category fills its row list from the database. Then
     * the row lists are converted to cards in this order: topics, block matches, assignments,
     * quizzes, surveys, courses, forums, discussions, posts, messages, admin messages,
     * participants, admin participants. An exception from a query, the link parser, CourseEntity
     * or Integer.parseInt ends the call without a result.
     */
    public ItemsContainer getSearchList() throws Exception {
        // A raw list, so cards of every category share one collection; it becomes the container's
        // items at the end.
        List cardList = new ArrayList<>();
        ItemsContainer mainDTO = new ItemsContainer();
        // Each row list starts empty, so a category whose flag is false adds no cards. An enabled
        // category replaces its list with the query result, and the conversion loops test most of
        // these results for null before reading them.
        ArrayList<ArrayList<String>> topicNameList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> topicCourseList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> assignNameList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> quizNameList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> surveyNameList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> courseNameList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> forumNameList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> forumDiscussionNameList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> forumPostNameList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> forumSearchList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> forumDiscussionSearchList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> forumPostSearchList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> messageNameList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> messageSearchList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> adminMessageNameList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> adminMessageSearchList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> participantNameList = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> participantAdminNameList = new ArrayList<ArrayList<String>>();
        // The topic category runs two queries. One searches block keywords and fills
        // topicCourseList; the other searches topic names and search indexes and fills
        // topicNameList.
        if (msearchTopicFlag) {
            // Matches blocks whose keyword column contains a comma and also contains the text
            // somewhere, so a single keyword without a comma never matches here. Columns: 0 topic
            // id, 1 course id, 2 block summary, 3 search index, 4 course full name, 5 and 6 topic
            // start and end, 7 and 8 enrolment start and end, 9 block unique id, 10 sequence, 11
            // keyword. Only visible topics in courses where the current user is enrolled are
            // returned.
            String topicsearchSummaryQuery = "SELECT distinct topic.topic_server_id, topic.course_server_id,blok.summery, topic.search_index, c.full_name,topic.starttime, topic.endtime, cu.user_course_enroll_startdate, cu.user_course_enroll_enddate,blok.block_unique_id,topic.sequence ,blok.keyword " +
                    "FROM topic topic " +
                    "JOIN course c  ON (topic.course_server_id = c.course_server_id) " +
                    "JOIN course_user cu ON(cu.course_server_id = c.course_server_id) " +
                    " JOIN blocks blok ON (blok.topic_server_id = topic.topic_server_id) " +
                    "  where  topic.visible='1' and cu.user_id = '" + ApplicationUtil.userId + "'" +
                    "  And  (blok .keyword LIKE '%,%' AND blok .keyword LIKE '%" + mData + "%'  ) order by topic.sequence";

            // Most queries below share this search index rule. A row matches when the index starts
            // with the text, or when the index contains both a comma and the text, or when the
            // name contains the text. Example with the text alg: index algebra matches by prefix,
            // index maths,algebra matches through the comma branch, and index geoalg matches only
            // if the topic name also contains alg. Grouping by topic id gives one row per topic.
            // Lock_module is an inner join, so a topic without a lock row of type topic does not
            // appear.
            String topicsearchQuery           = "SELECT distinct topic.topic_server_id, topic.course_server_id,topic.topic_name, topic.search_index, c.full_name,topic.starttime, topic.endtime, cu.user_course_enroll_startdate, cu.user_course_enroll_enddate,min(blok.block_unique_id=0 ) ,blok.summery,topic.sequence,loc.module_name, loc.is_access, loc.lock_message " +
                    "FROM topic topic " +
                    "Join lock_module loc on(topic.topic_server_id =loc.lock_server_id and loc.module_name = 'topic' ) " +
                    "JOIN course c  ON (topic.course_server_id = c.course_server_id) " +
                    "JOIN course_user cu ON(cu.course_server_id = c.course_server_id) " +
                    " JOIN blocks blok " +
                    "  where  topic.visible='1' and cu.user_id = '" + ApplicationUtil.userId + "'" +
                    " AND ((topic.search_index LIKE '" + mData + "%' OR (topic.search_index LIKE '%,%' AND topic.search_index LIKE '%" + mData + "%') OR topic.topic_name LIKE '%" + mData + "%') ) " +
                    " group by ( topic.topic_server_id  )   " +
                    " order by topic.sequence";
            System.out.println("search query to get course topic name is---> " + topicsearchSummaryQuery + "topic flag value is--->" + msearchAssignFlag);
            // The block query runs first because the topic loop below uses its rows to drop topics
            // already found by keyword.
            topicCourseList = ApplicationUtil.getInstance().selectListFromQuery(topicsearchSummaryQuery, context);
            topicNameList = ApplicationUtil.getInstance().selectListFromQuery(topicsearchQuery, context);
        } else System.out.println("search topic flag value is in else ---> " + msearchTopicFlag);
        if (msearchAssignFlag) {
            // An assignment row needs a matching activities_users row for the current user and an
            // activities_config row. Lock_module and assignment_submit are left joins, so columns
            // 14 to 16 can be null. Columns: 0 name, 1 course full name, 2 topic name, 3 search
            // index, 4 description, 5 server id, 6 topic id, 7 mod name, 8 type, 9 and 10
            // availability, 11 resubmit flag, 12 is submit, 13 course id, 14 to 16 lock fields, 17
            // online type, 18 file type. Both the assignment and assign mod names are accepted.
            String assignSearchQuery = "SELECT DISTINCT a.name , c.full_name,a.topic_name," +
                    "   a.search_index ,a.description,a.server_id, a.topic_server_id " +
                    ",a.mod_name ,a.type,a.available_from,a.available_till ,a.resubmitflag ,u.is_submit, c.course_server_id," +
                    "loc.module_name, loc.is_access, loc.lock_message,ac.is_online_type,ac.is_file_type " +
                    " FROM activities a " +
                    " JOIN activities_users u ON (a.server_id = u.server_id AND a.cmid = u.cmid and a.mod_name = u.mod_name)" +
                    " join activities_config ac ON (ac.assignment_server_id = a.server_id and a.mod_name = ac.mod_name) " +
                    " left join assignment_submit sub ON (sub.server_id = a.server_id and a.mod_name = sub.mod_name) " +
                    "LEFT Join lock_module loc on(a.server_id =loc.lock_server_id  and (loc.module_name = a.mod_name) ) " +
                    "JOIN topic t ON (a.topic_server_id = t.topic_server_id)  join course c ON(c.course_server_id = t.course_server_id) " +
                    "where (a.mod_name='assignment' OR a.mod_name='assign') and  ((a.search_index LIKE '" + mData + "%' OR (a.search_index LIKE '%,%' AND a.search_index LIKE '%" + mData + "%')) OR a.name  LIKE '%" + mData + "%') and a.visible !=0  AND u.user_id ='" + ApplicationUtil.userId + "'";
            System.out.println("search query to get assignmnt name is---> " + assignSearchQuery + "assign flag is--->" + msearchAssignFlag);
            assignNameList = ApplicationUtil.getInstance().selectListFromQuery(assignSearchQuery, context);
        } else System.out.println("search assign flag value is in else ---> " + msearchAssignFlag);
        if (msearchQuizFlag) {
            // Columns: 0 course full name, 1 quiz name, 2 available from, 3 available till, 4
            // course id, 5 type, 6 mod url, 7 description, 8 total attempts, 9 the user's
            // attempts, 10 duration, 11 quiz id, 12 display feedback, 13 topic name, 14 search
            // index, 15 course id, 16 cmid, 17 to 19 lock fields, 20 topic id. Lock_module is an
            // inner join here, so a quiz needs a lock row of type quiz to appear. Rows are ordered
            // by quiz row id.
            String quizSearchQuery = "SELECT distinct c.full_name,q.name, q.available_from, q.available_till, q.course_id, q.type, q.mod_url, q.description, q.total_attempt, u.my_attempt, q.duration, q.quiz_server_id, q.display_feedback," +
                    "t.topic_name,q.search_index,c.course_server_id , q.cmid ,loc.module_name, loc.is_access, loc.lock_message,q.topic_id FROM quiz q join quiz_user u on u.quiz_server_id = q.quiz_server_id " +
                    "Join lock_module loc on(q.quiz_server_id =loc.lock_server_id and loc.module_name = 'quiz' )  " +
                    "join topic t on q.topic_id=t.topic_server_id " +
                    "join course c on t.course_server_id=c.course_server_id  " +
                    "where mod_name='quiz' and t.visible !=0  and (q.search_index LIKE '" + mData + "%' OR (q.search_index LIKE '%,%' AND q.search_index LIKE '%" + mData + "%') OR q.name  LIKE '%" + mData + "%') and q.visible !=0 AND u.user_id ='" + ApplicationUtil.userId + "' order by q.id";
            System.out.println("search query to get quiz name is---> " + quizSearchQuery + "quiz flag is--->" + msearchQuizFlag);
            quizNameList = ApplicationUtil.getInstance().selectListFromQuery(quizSearchQuery, context);
        } else System.out.println("search quiz flag value is in else ---> " + msearchQuizFlag);
        if (msearchSurveyFlag) {
            // Unattempted surveys are those with no survey_answer row for this user that are open
            // at currentTime. Open means the start is before now and the close is after now, or
            // the start is before now with close 0 and start not 0. Example with now 1000: start
            // 500 and close 2000 passes, start 500 and close 0 passes, start 0 and close 0 fails.
            // The times are compared against quoted literals.
            String surveyUnAttemptSearchQuery = "SELECT survey.questionnaire_survey_id, survey.course_server_id, survey.survey_name, " +
                    "survey.search_index, " +
                    "(SELECT c.full_name from course c WHERE survey.course_server_id = c.course_server_id), " +
                    "survey.start_time, survey.closed_time ,  su.my_attempt, survey.response_type, survey.id, survey.course_module_id,loc.module_name, loc.is_access, loc.lock_message " +
                    "FROM survey  JOIN survey_user su ON (survey.questionnaire_survey_id = su.questionnaire_survey_id AND su.user_id = '" + ApplicationUtil.userId + "') " +
                    " left Join lock_module loc on(survey.questionnaire_survey_id = loc.lock_server_id and loc.module_name = 'questionnaire'  ) " +
                    " WHERE survey.questionnaire_survey_id NOT IN  " +
                    "( select s.survey_id from survey_answer s where s.survey_id = survey.questionnaire_survey_id AND user_id = '" + ApplicationUtil.userId + "') " +
                    " AND ((survey.start_time < '" + currentTime + "'" +
                    " AND survey.closed_time > '" + currentTime + "') " +
                    "OR (survey.start_time < '" + currentTime + "' AND survey.closed_time = '0' AND survey.start_time != '0' ) )" +
                    " and (survey.search_index LIKE '" + mData + "%' OR (survey.search_index LIKE '%,%' AND survey.search_index LIKE '%" + mData + "%') OR survey.survey_name LIKE '%" + mData + "%') " +
                    "and survey.visible !=0 and survey.survey_type !='template' order by survey.closed_time";
            // Attempted surveys have at least one survey_answer row for this user, and no time
            // window applies, so closed surveys the user answered still appear. Both survey
            // queries return the same 14 columns, which lets the survey loop below treat their
            // rows alike.
            String surveyAttemptSearchQuery = "SELECT survey.questionnaire_survey_id, survey.course_server_id, survey.survey_name," +
                    " survey.search_index,(SELECT c.full_name from course c WHERE survey.course_server_id = c.course_server_id), " +
                    " survey.start_time, survey.closed_time ,  su.my_attempt, survey.response_type, survey.id, survey.course_module_id,loc.module_name, loc.is_access, loc.lock_message" +
                    " FROM survey JOIN survey_user su ON " +
                    "(survey.questionnaire_survey_id = su.questionnaire_survey_id AND su.user_id = '" + ApplicationUtil.userId + "')" +
                    " left Join lock_module loc on(survey.questionnaire_survey_id = loc.lock_server_id and loc.module_name = 'questionnaire'  ) " +
                    " WHERE survey.questionnaire_survey_id IN  " +
                    "( select s.survey_id from survey_answer s where s.survey_id = survey.questionnaire_survey_id AND user_id = '" + ApplicationUtil.userId + "') " +
                    " and survey.survey_type !='template' and survey.visible !=0 and (survey.search_index LIKE '" + mData + "%' OR (survey.search_index LIKE '%,%' AND survey.search_index LIKE '%" + mData + "%') OR survey.survey_name LIKE '%" + mData + "%')  " +
                    " order by survey.closed_time";
            System.out.println("search survey activity not attempted  query is----> " + surveyUnAttemptSearchQuery);
            System.out.println("search survey activity  attempted  query is----> " + surveyAttemptSearchQuery);
            // Both survey results are local to this branch; only their merged copy in
            // surveyNameList is used later.
            ArrayList<ArrayList<String>> surveynotAttemptNameList = ApplicationUtil.getInstance().selectListFromQuery(surveyUnAttemptSearchQuery, context);
            ArrayList<ArrayList<String>> surveyAttemptNameList = ApplicationUtil.getInstance().selectListFromQuery(surveyAttemptSearchQuery, context);
            // Attempted rows are appended before unattempted ones. Among the survey cards,
            // answered surveys therefore come first, and each group keeps its close-time order.
            if (surveyAttemptNameList != null && !surveyAttemptNameList.isEmpty()) {
                for (int i = 0; i < surveyAttemptNameList.size(); i++) {
                    surveyNameList.add(surveyAttemptNameList.get(i));
                    System.out.println("search survey total attempted list activity not attempted  query is----> " + surveyNameList.size());
                }
            } else System.out.println("search survey total attempted not attempted list is empty");
            if (surveynotAttemptNameList != null && !surveynotAttemptNameList.isEmpty()) {
                for (int i = 0; i < surveynotAttemptNameList.size(); i++) {
                    surveyNameList.add(surveynotAttemptNameList.get(i));
                }
            } else System.out.println("search survey total attempted all attempted list is empty");
        } else System.out.println("search survey flag value is in else ---> " + msearchSurveyFlag);
        if (msearchCourseFlag) {
            String courseSearchQuery;
            // A BUILD_CONFIG of 1 leaves out the visible_status condition on the enrolment join;
            // any other value requires visible_status above 0. Both variants keep only courses
            // with a nonzero update_time earlier than currentTime. Columns: 0 course server id, 1
            // course id, 2 full name, 3 search index, 4 completion, 5 and 6 enrolment start and
            // end.
            if (ApplicationConstantBase.BUILD_CONFIG == 1)
                courseSearchQuery = "SELECT  c.course_server_id,c.course_id, c.full_name,c.search_index, u.completion, u.user_course_enroll_startdate, u.user_course_enroll_enddate FROM course c JOIN course_user u ON(c.course_server_id = u.course_server_id  AND u.user_id = '" + ApplicationUtil.userId + "') WHERE update_time <'" + currentTime + "' AND update_time !='0'  AND ((search_index LIKE '" + mData + "%' OR (search_index LIKE '%,%' AND search_index LIKE '%" + mData + "%') OR c.full_name LIKE '%" + mData + "%'))";
            else
                courseSearchQuery = "SELECT  c.course_server_id,c.course_id, c.full_name,c.search_index, u.completion, u.user_course_enroll_startdate, u.user_course_enroll_enddate FROM course c JOIN course_user u ON(c.course_server_id = u.course_server_id AND u.visible_status > '0' AND u.user_id = '" + ApplicationUtil.userId + "') WHERE update_time <'" + currentTime + "' AND update_time !='0'  AND ((search_index LIKE '" + mData + "%' OR (search_index LIKE '%,%' AND search_index LIKE '%" + mData + "%') OR c.full_name LIKE '%" + mData + "%'))";
            System.out.println("search query to get course name is---> " + courseSearchQuery + "course flag is--->" + msearchCourseFlag);
            courseNameList = ApplicationUtil.getInstance().selectListFromQuery(courseSearchQuery, context);
        } else System.out.println("search quiz flag value is in else ---> " + msearchCourseFlag);
        if (msearchForumFlag) {
            // Forums match on name only, with no search index branch, and need a lock_module row
            // of type forum. Columns: 0 forum id, 1 course, 2 name, 3 type, 4 modified time, 5
            // course full name, 6 to 8 lock fields.
            String forumSearchQuery = "SELECT distinct forum.server_forum_id, forum.course,forum.name, forum.type, forum.modified_time, c.full_name,loc.module_name, loc.is_access, loc.lock_message " +
                    "FROM forum forum Join lock_module loc on (forum.server_forum_id =loc.lock_server_id  and loc.module_name = 'forum' ) " +
                    " JOIN  course c ON c.course_server_id = forum.course  " +
                    " where  " +
                    " name LIKE '%" + mData + "%' and forum.visible !=0";
            // A discussion matches on its message or name and must belong to a visible forum of
            // the same course; the newest row id comes first. Columns: 0 discussion id, 1 course,
            // 2 forum, 3 name, 4 user name, 5 modified time, 6 message, 7 course full name.
            String forumDiscussSearchQuery = "SELECT distinct forum_discusstion.server_discussion_id, forum_discusstion.course, forum_discusstion.forum, forum_discusstion.name,forum_discusstion.user_name, forum_discusstion.modified_time,forum_discusstion.message,c.full_name  FROM forum_discusstion forum_discusstion JOIN course c ON (c.course_server_id =forum_discusstion.course) JOIN forum f ON (f.server_forum_id=forum_discusstion.forum and f.course = forum_discusstion.course and f.visible!='0')  " +
                    " where  ( forum_discusstion.message LIKE '%" + mData + "%'  OR forum_discusstion.name LIKE '%" + mData + "%') order by forum_discusstion.id desc";
            // A post matches on its subject or message and must reach a visible forum through its
            // discussion. Columns: 0 post id, 1 discussion, 2 parent, 3 subject, 4 message, 5 user
            // name, 6 modified time, 7 course full name, 8 course id, 9 forum id.
            String forumPostSearchQuery = "Select p.server_post_id, p.discussion,p.parent,p.subject,p.message,p.user_name,p.modified_time, c.full_name, c.course_server_id, p.forum_id from forum_post p JOIN  forum_discusstion d ON p.discussion = d.server_discussion_id JOIN course c ON (c.course_server_id = d.course) join forum f on (f.server_forum_id=d.forum and f.course =d.course and f.visible!='0') where (p.subject LIKE '%" + mData + "%' OR  p.message LIKE '%" + mData + "%')";
            System.out.println("search query to get forum name is ---> " + forumSearchQuery + "forum flag is--->" + msearchForumFlag);
            System.out.println("search query to get forumDiscussSearchQuery  is ---> " + forumDiscussSearchQuery + "forum flag is--->" + msearchForumFlag);
            System.out.println("search query to get forumPostSearchQuery is ---> " + forumPostSearchQuery + "forum flag is--->" + msearchForumFlag);
            // The three forum lists are kept separate so each one gets its own card type below.
            forumNameList = ApplicationUtil.getInstance().selectListFromQuery(forumSearchQuery, context);
            forumDiscussionNameList = ApplicationUtil.getInstance().selectListFromQuery(forumDiscussSearchQuery, context);
            forumPostNameList = ApplicationUtil.getInstance().selectListFromQuery(forumPostSearchQuery, context);
        } else System.out.println("search forum flag value is in else ---> " + msearchForumFlag);
        if (msearchMessageFlag) {
            // Received messages are those sent by someone else to the current user. The
            // participant is joined on the sender, so columns 4 and 5 are the sender's first and
            // last name. Rows whose is_deleted value is d are excluded.
            String msgInboxSearchQuery = "SELECT distinct  m.useridfrom , m.fullmessage,  m.sendername,  m.useridto, p.first_name, p.last_name " +
                    "FROM message_inbox m JOIN  participant p ON (p.participant_server_id = m.useridfrom  )  " +
                    "WHERE (m.useridfrom !='" + ApplicationUtil.userId + "'AND m.useridto ='" + ApplicationUtil.userId + "')  " +
                    "AND  m.fullmessage LIKE   '%" + mData + "%' AND is_deleted !='d' order by m.timecreated";
            // Sent messages are those from the current user to someone else. The participant is
            // joined on the recipient, so columns 4 and 5 hold the recipient's name. The two
            // queries cover both directions, but neither returns a message whose sender and
            // recipient are both the current user.
            String msgSendSearchQuery = "SELECT distinct  m.useridfrom , m.fullmessage,  m.sendername,  m.useridto, p.first_name,p.last_name " +
                    "FROM participant p  JOIN  message_inbox m ON (  p.participant_server_id = m.useridto) " +
                    "WHERE (m.useridfrom ='" + ApplicationUtil.userId + "' AND m.useridto !='" + ApplicationUtil.userId + "' ) " +
                    "  AND  m.fullmessage LIKE   '%" + mData + "%' AND is_deleted !='d' order by m.timecreated";
            System.out.println("search query to get message name is---> " + msgInboxSearchQuery + "message to query is--- is--->" + msgSendSearchQuery);
            ArrayList<ArrayList<String>> msgInboxList = ApplicationUtil.getInstance().selectListFromQuery(msgInboxSearchQuery, context);
            ArrayList<ArrayList<String>> msgSendList = ApplicationUtil.getInstance().selectListFromQuery(msgSendSearchQuery, context);
            // Inbox rows go first, then sent rows. Each part keeps its own timecreated order, so
            // the merged list is not sorted as a whole.
            if (msgInboxList != null && !msgInboxList.isEmpty()) {
                for (int i = 0; i < msgInboxList.size(); i++) {
                    messageNameList.add(msgInboxList.get(i));
                }
            } else System.out.println("activity list is empty");
            // Only null is tested here. An empty list makes the loop run zero times, so the result
            // matches the inbox branch.
            if (msgSendList != null) {
                for (int i = 0; i < msgSendList.size(); i++) {
                    messageNameList.add(msgSendList.get(i));
                }
            }
            System.out.println("search list to get message final list is--" + messageNameList);
        } else System.out.println("search quiz flag value is in else ---> " + msearchSurveyFlag);

        if (msearchAdminMessageFlag) {
            // The same pair of received and sent queries as the message category, run against
            // admin_message_inbox and participant_admin.
            String msgInboxSearchQuery = "SELECT distinct  m.useridfrom , m.fullmessage,  m.sendername,  m.useridto, p.first_name, p.last_name " +
                    "FROM admin_message_inbox m JOIN  participant_admin p ON (p.participant_server_id = m.useridfrom  )  " +
                    "WHERE (m.useridfrom !='" + ApplicationUtil.userId + "'AND m.useridto ='" + ApplicationUtil.userId + "')  " +
                    "AND  m.fullmessage LIKE   '%" + mData + "%' AND is_deleted !='d' order by m.timecreated";
            String msgSendSearchQuery = "SELECT distinct  m.useridfrom , m.fullmessage,  m.sendername,  m.useridto, p.first_name, p.last_name " +
                    "FROM participant_admin p  JOIN  admin_message_inbox m ON (  p.participant_server_id = m.useridto) " +
                    "WHERE (m.useridfrom ='" + ApplicationUtil.userId + "' AND m.useridto !='" + ApplicationUtil.userId + "' ) " +
                    "  AND  m.fullmessage LIKE   '%" + mData + "%' AND is_deleted !='d' order by m.timecreated";
            System.out.println("search query to get admin message name is---> " + msgInboxSearchQuery + "message to query is--- is--->" + msgSendSearchQuery);
            ArrayList<ArrayList<String>> msgInboxList = ApplicationUtil.getInstance().selectListFromQuery(msgInboxSearchQuery, context);
            ArrayList<ArrayList<String>> msgSendList = ApplicationUtil.getInstance().selectListFromQuery(msgSendSearchQuery, context);
            if (msgInboxList != null && !msgInboxList.isEmpty()) {
                for (int i = 0; i < msgInboxList.size(); i++) {
                    adminMessageNameList.add(msgInboxList.get(i));
                }
            } else System.out.println("admin activity list is empty");
            if (msgSendList != null) {
                for (int i = 0; i < msgSendList.size(); i++) {
                    adminMessageNameList.add(msgSendList.get(i));
                }
            }
            System.out.println("search list to get admin message final list is--" + adminMessageNameList);
        } else System.out.println("search quiz flag  admin value is in else ---> " + msearchSurveyFlag);

        if (msearchParticipantNameFlag) {
            // A participant matches when the first or last name starts with the text, unlike the
            // contains match used for messages. The current user and id -1 are excluded. Columns:
            // 0 id, 1 first name, 2 last name, 3 role.
            String participantName = "Select p.participant_server_id, p.first_name, p.last_name,p.role from participant p where ((p.first_name LIKE '" + mData + "%' OR p.last_name LIKE '" + mData + "%') and p.participant_server_id != '" + ApplicationUtil.userId + "'and p.participant_server_id != -1)";
            System.out.println("search query to get participant name is---> " + participantName);
            participantNameList = ApplicationUtil.getInstance().selectListFromQuery(participantName, context);
        } else System.out.println("search participant name in else ---> " + msearchParticipantNameFlag);
        if (msearchAdminParticipantNameFlag) {
            // The same prefix match and the same exclusions, run against participant_admin.
            String participantName = "Select p.participant_server_id, p.first_name, p.last_name,p.role from participant_admin p where ((p.first_name LIKE '" + mData + "%' OR p.last_name LIKE '" + mData + "%') and p.participant_server_id != '" + ApplicationUtil.userId + "'and p.participant_server_id != -1) ";
            System.out.println("search query to get admin participant name is---> " + participantName);
            participantAdminNameList = ApplicationUtil.getInstance().selectListFromQuery(participantName, context);
        } else System.out.println("search admin participant name in else ---> " + msearchAdminParticipantNameFlag);
        // Conversion phase. Each loop below reads columns by position, so any change to a SELECT
        // column list must be matched here, or values shift into the wrong setters or the get call
        // throws IndexOutOfBoundsException.
        if (topicNameList != null && !topicNameList.isEmpty()) {
            for (int i = 0; i < topicNameList.size(); i++) {
                // && binds tighter than ||, so a row is kept when the search index in column 3 is
                // non-empty or the topic name in column 2 is non-empty. A null in only one of
                // these columns does not drop the row.
                if (topicNameList.get(i).get(3) != null && !topicNameList.get(i).get(3).equals("") || topicNameList.get(i).get(2) != null && !topicNameList.get(i).get(2).equals("")) {
                    System.out.println("search list for topic is not  blank------" + topicNameList.size());
                    ArticleCard card = new ArticleCard();
                    ArrayList<String> columnList = topicNameList.get(i);
                    // Set before the skip test; when the row is skipped, this card is simply
                    // discarded.
                    card.setSubtitle(columnList.get(0));
                    // rows already returned by the block summary query are skipped here
                    if (topicCourseList != null) {
                        // Example: if the block query returned topic 42, the topic row with id 42
                        // is skipped here, and only the block card for topic 42 is produced
                        // further down.
                        if (columnList != null && containsTopic(topicCourseList, columnList.get(0))) continue;
                    }
                    // Column 11, the sequence, is not copied to the card.
                    card.setSource(columnList.get(1));
                    card.setSpannedText(columnList.get(2));
                    // The rich text is built from the topic name, with a new parser for each row.
                    card.setRichText(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(columnList.get(2), false, false));
                    card.setSearchIndex(columnList.get(3));
                    card.setSummary(columnList.get(4));
                    card.setTopicStartTime(columnList.get(5));
                    card.setTopicEndTime(columnList.get(6));
                    card.setBorder(columnList.get(7));
                    card.setBackground(columnList.get(8));
                    card.setBlockUniqueId(columnList.get(9));
                    card.setBlockSummary(columnList.get(10));
                    // Lock fields map as follows: module name to hint, access flag to prefix, lock
                    // message to link. Assignments, quizzes, surveys and forums use the same
                    // mapping with their own column positions.
                    card.setHint(columnList.get(12));
                    card.setPrefix(columnList.get(13));
                    card.setLink(columnList.get(14));
                    // setDate carries the card's category label rather than a date, and every card
                    // type sets one.
                    card.setDate("Topic");
                    card.setDate("Topic");
                    cardList.add(card);
                    System.out.println("search list for topic element size is---->" + cardList.size() + "elements are--->" + cardList);
                } else System.out.println("search list for topic is blank------" + topicNameList.size());
            }
        }
        // Block keyword matches become their own cards. These rows are not checked against the
        // topic list, so a topic found by both queries appears only through this loop.
        if (topicCourseList != null && !topicCourseList.isEmpty()) {
            for (int i = 0; i < topicCourseList.size(); i++) {
                // The same precedence as the topic test: the row is kept when column 3 (search
                // index) or column 2 (block summary) is non-empty.
                if (topicCourseList.get(i).get(3) != null && !topicCourseList.get(i).get(3).equals("") || topicCourseList.get(i).get(2) != null && !topicCourseList.get(i).get(2).equals("")) {
                    System.out.println("search list for topic is not  blank------" + topicCourseList.size());
                    ArticleCard card = new ArticleCard();
                    ArrayList<String> columnList = topicCourseList.get(i);
                    card.setSubtitle(columnList.get(0));
                    card.setSource(columnList.get(1));
                    String topicName = columnList.get(2);
                    if (topicName != null) {
                        // Column 2 here is the block summary, shortened with cutStringToValue and
                        // a limit of 25 before display. A null summary leaves the spanned text
                        // unset, and block cards get no rich text.
                        String newLevelName = ApplicationUtil.cutStringToValue(topicName, 25);
                        card.setSpannedText(newLevelName);
                    }
                    card.setSearchIndex(columnList.get(3));
                    card.setSummary(columnList.get(4));
                    card.setTopicStartTime(columnList.get(5));
                    card.setTopicEndTime(columnList.get(6));
                    card.setBorder(columnList.get(7));
                    card.setBackground(columnList.get(8));
                    card.setBlockUniqueId(columnList.get(9));
                    card.setBlockSummary(columnList.get(10));
                    card.setDate("Topic");
                    card.setDate("Topic");
                    cardList.add(card);
                    System.out.println("search list for block element size is---->" + cardList.size() + "elements are--->" + cardList);
                } else System.out.println("search list for block is blank----");
            }
        }
        if (assignNameList != null && !assignNameList.isEmpty()) {
            for (int i = 0; i < assignNameList.size(); i++) {
                // The row is kept when column 3 (search index) or column 2 (topic name) is
                // non-empty.
                if (assignNameList.get(i).get(3) != null && !assignNameList.get(i).get(3).equals("") || assignNameList.get(i).get(2) != null && !assignNameList.get(i).get(2).equals("")) {
                    System.out.println("search list for asgnmnt is not  blank------" + assignNameList.size());
                    ArticleCard card = new ArticleCard();
                    ArrayList<String> columnList = assignNameList.get(i);
                    // Column 0, the assignment name, feeds both the author field and the rich
                    // text, while column 2, the topic name, becomes the spanned text.
                    card.setAuthor(columnList.get(0));
                    card.setSummary(columnList.get(1));
                    card.setSpannedText(columnList.get(2));
                    card.setRichText(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(columnList.get(0), false, false));
                    card.setSearchIndex(columnList.get(3));
                    card.setDescription(columnList.get(4));
                    card.setBadge(columnList.get(5));
                    card.setRibbon(columnList.get(6));
                    card.setCategory(columnList.get(7));
                    card.setAssignmentType(columnList.get(8));
                    card.setAssignmentAvailableFrom(columnList.get(9));
                    card.setAssignmentAvailableTill(columnList.get(10));
                    card.setSection(columnList.get(11));
                    card.setIsSubmit(columnList.get(12));
                    // Title receives a course id here, as it does for quiz, survey and course
                    // cards.
                    card.setTitle(columnList.get(13));
                    card.setHint(columnList.get(14));
                    card.setPrefix(columnList.get(15));
                    card.setLink(columnList.get(16));
                    card.setOnlineType(columnList.get(17));
                    card.setFileType(columnList.get(18));
                    card.setDate("Assignment");
                    cardList.add(card);
                    System.out.println("search list for assignmnt element size is---->" + cardList.size() + "elements are--->" + cardList);
                } else System.out.println("search list for assignmnt is blank------" + assignNameList.size());
            }
        }
        if (quizNameList != null && !quizNameList.isEmpty()) {
            for (int i = 0; i < quizNameList.size(); i++) {
                // Only the available-till column decides whether a quiz row becomes a card. A quiz
                // with a null or empty column 3 is dropped even when its name matched.
                if (quizNameList.get(i).get(3) != null && !quizNameList.get(i).get(3).equals("")) {
                    System.out.println("search list for quiz is not  blank------" + quizNameList.size());
                    ArticleCard card = new ArticleCard();
                    ArrayList<String> columnList = quizNameList.get(i);
                    card.setSummary(columnList.get(0));
                    card.setAuthor(columnList.get(1));
                    card.setRichText(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(columnList.get(1), false, false));
                    card.setAlt(columnList.get(2));
                    card.setQuizAvailableTill(columnList.get(3));
                    String quizCourseId = columnList.get(4);
                    card.setQuizCourseId(quizCourseId);
                    String quizType = columnList.get(5);
                    card.setCredit(quizType);
                    card.setPubLabel(columnList.get(6));
                    card.setDeck(columnList.get(7));
                    card.setByline(columnList.get(8));
                    card.setDateline(columnList.get(9));
                    card.setLede(columnList.get(10));
                    card.setFigure(columnList.get(11));
                    card.setPullQuote(columnList.get(12));
                    card.setSpannedText(columnList.get(13));
                    card.setSearchIndex(columnList.get(14));
                    card.setTitle(columnList.get(15));
                    card.setSidebar(columnList.get(16));
                    card.setHint(columnList.get(17));
                    card.setPrefix(columnList.get(18));
                    card.setLink(columnList.get(19));
                    card.setDate("Quiz");
                    // Subtitle holds the topic id here, as it does for topic and block cards.
                    card.setSubtitle(columnList.get(20));
                    cardList.add(card);
                    System.out.println("search list for quiz element size is---->" + cardList.size() + "QUIZ COURSE ID IS--->" + quizCourseId + "Quiz type is--->" + quizType);
                } else System.out.println("search list for quiz is blank------" + quizNameList.size());
            }
        }
        // No null test is needed because surveyNameList is the local list filled above, not a
        // query result.
        if (!surveyNameList.isEmpty()) {
            for (int i = 0; i < surveyNameList.size(); i++) {
                // The row is kept when column 3 (search index) or column 2 (survey name) is
                // non-empty.
                if (surveyNameList.get(i).get(3) != null && !surveyNameList.get(i).get(3).equals("") || surveyNameList.get(i).get(2) != null && !surveyNameList.get(i).get(2).equals("")) {
                    System.out.println("search list for survey is not  blank------" + surveyNameList.size());
                    ArticleCard card = new ArticleCard();
                    ArrayList<String> columnList = surveyNameList.get(i);
                    card.setSurveyId(columnList.get(0));
                    // Column 1 is the survey's course server id. It goes into the title and then
                    // decides the summary label.
                    String space = columnList.get(1);
                    card.setTitle(space);
                    card.setAuthor(columnList.get(2));
                    card.setRichText(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(columnList.get(2), false, false));
                    card.setSearchIndex(columnList.get(3));
                    String surveyColse = columnList.get(4);
                    // Integer.parseInt throws NumberFormatException for a null or non-numeric
                    // course id, which ends the whole search. A course id of 1 labels the card
                    // Site Survey; any other value, such as 7, uses the course full name from
                    // column 4.
                    int type = Integer.parseInt(space);
                    if (type != 1) {
                        card.setSummary(surveyColse);
                        System.out.println("search survey type is course survey--->" + surveyColse);
                    } else {
                        card.setSummary("Site Survey");
                        System.out.println("search survey type is site survey--->" + surveyColse);
                    }
                    // Columns 5 to 8 (start time, close time, the user's attempts, response type)
                    // go to these four setters in order. Column 9, the survey row id, is not
                    // copied, and column 10, the course module id, becomes the caption.
                    card.setHighlighted(columnList.get(5));
                    card.setTagline(columnList.get(6));
                    card.setNote(columnList.get(7));
                    card.setForeground(columnList.get(8));
                    card.setCaption(columnList.get(10));
                    card.setHint(columnList.get(11));
                    card.setPrefix(columnList.get(12));
                    card.setLink(columnList.get(13));
                    card.setDate("Survey");
                    cardList.add(card);
                    System.out.println("search list for quiz element size is---->" + cardList.size() + "elements are--->" + cardList);
                } else System.out.println("search list for quiz is blank------" + surveyNameList.size());
            }
        }
        if (courseNameList != null && !courseNameList.isEmpty()) {
            for (int i = 0; i < courseNameList.size(); i++) {
                // The row is kept when column 3 (search index) or column 2 (full name) is
                // non-empty.
                if (courseNameList.get(i).get(3) != null && !courseNameList.get(i).get(3).equals("") || courseNameList.get(i).get(2) != null && !courseNameList.get(i).get(2).equals("")) {
                    System.out.println("search list for course is not  blank------" + courseNameList.size());
                    ArticleCard card = new ArticleCard();
                    ArrayList<String> columnList = courseNameList.get(i);
                    card.setTitle(columnList.get(0));
                    card.setSubtitle(columnList.get(1));
                    card.setAuthor(columnList.get(2));
                    card.setRichText(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(columnList.get(2), false, false));
                    card.setSearchIndex(columnList.get(3));
                    // Column 4 holds the stored completion value. The card's percentage comes from
                    // CourseEntity instead: it is built and queried with the course server id, and
                    // element 1 of the returned array is used.
                    String courseId = columnList.get(4);
                    // One CourseEntity is created per course row, so the completion lookup runs
                    // once for each matching course.
                    CourseEntity courseEntity = new CourseEntity(columnList.get(0));
                    String completionPercentage = courseEntity.getCompletePercentage(columnList.get(0))[1];
                    card.setCompletionPercentage(completionPercentage);
                    card.setUrl(columnList.get(5));
                    card.setLinkText(columnList.get(6));
                    card.setDate("Course");
                    cardList.add(card);
                    System.out.println("search list for course element size is---->" + cardList.size() + "elements are--->" + cardList);
                } else System.out.println("search list for course is blank------" + courseNameList.size());
            }
        }
        if (forumNameList != null && !forumNameList.isEmpty()) {
            for (int i = 0; i < forumNameList.size(); i++) {
                // A forum row needs a non-empty type in column 3; the name in column 2 is not part
                // of this test.
                if (forumNameList.get(i).get(3) != null && !forumNameList.get(i).get(3).equals("")) {
                    System.out.println("search list for forum is not  blank------" + forumNameList.size());
                    ArticleCard card = new ArticleCard();
                    ArrayList<String> columnList = forumNameList.get(i);
                    String foumId = columnList.get(0);
                    card.setColor(foumId);
                    card.setAlignment(columnList.get(1));
                    card.setIcon(columnList.get(2));
                    card.setRichText(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(columnList.get(2), false, false));
                    card.setForumType(columnList.get(3));
                    card.setModifiedTime(columnList.get(4));
                    card.setThumbnail(columnList.get(5));
                    card.setHint(columnList.get(6));
                    card.setPrefix(columnList.get(7));
                    card.setLink(columnList.get(8));
                    card.setDate("Forum");
                    cardList.add(card);
                    System.out.println("search list for forum element size is---->" + cardList.size() + "forum id is--->" + foumId);
                } else System.out.println("search list for forumSearchList  is blank------" + forumNameList.size());
            }
        }
        if (forumDiscussionNameList != null && !forumDiscussionNameList.isEmpty()) {
            for (int i = 0; i < forumDiscussionNameList.size(); i++) {
                // A discussion row needs a non-empty discussion name in column 3.
                if (forumDiscussionNameList.get(i).get(3) != null && !forumDiscussionNameList.get(i).get(3).equals("")) {
                    System.out.println("search list for forum is not  blank------" + forumDiscussionNameList.size());
                    ArticleCard card = new ArticleCard();
                    ArrayList<String> columnList = forumDiscussionNameList.get(i);
                    String foumId = columnList.get(0);
                    // setShade holds the discussion id on discussion cards, and on post cards it
                    // receives the discussion the post belongs to.
                    card.setShade(foumId);
                    card.setAlignment(columnList.get(1));
                    card.setColor(columnList.get(2));
                    card.setFont(columnList.get(3));
                    card.setRichText(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(columnList.get(3), false, false));
                    card.setUserName(columnList.get(4));
                    card.setModifiedTime(columnList.get(5));
                    card.setStyle(columnList.get(6));
                    card.setSize(columnList.get(7));
                    card.setDate("ForumDiscussion");
                    cardList.add(card);
                    System.out.println("search list for forum element size is---->" + cardList.size() + "forum id is--->" + foumId);
                } else System.out.println("search list for forumDiscussionSearchList  is blank------" + forumDiscussionNameList.size());
            }
        }
        if (forumPostNameList != null && !forumPostNameList.isEmpty()) {
            for (int i = 0; i < forumPostNameList.size(); i++) {
                // A post row needs a non-empty message in column 4; a subject alone is not enough.
                if (forumPostNameList.get(i).get(4) != null && !forumPostNameList.get(i).get(4).equals("")) {
                    System.out.println("search list for forum is not  blank------" + forumPostNameList.size());
                    ArticleCard card = new ArticleCard();
                    ArrayList<String> columnList = forumPostNameList.get(i);
                    card.setPostId(columnList.get(0));
                    String foumId = columnList.get(1);
                    card.setShade(foumId);
                    card.setPostParent(columnList.get(2));
                    card.setWeight(columnList.get(3));
                    card.setStyle(columnList.get(4));
                    card.setRichText(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(columnList.get(4), false, false));
                    card.setUserName(columnList.get(5));
                    card.setModifiedTime(columnList.get(6));
                    card.setPadding(columnList.get(7));
                    card.setAlignment(columnList.get(8));
                    card.setColor(columnList.get(9));
                    card.setDate("ForumPost");
                    cardList.add(card);
                    System.out.println("search list for forum element size is---->" + cardList.size() + "forum id is--->" + foumId);
                } else System.out.println("search list for forum PostSearchList is blank------" + forumPostNameList.size());
            }
        }
        if (!messageNameList.isEmpty()) {
            for (int i = 0; i < messageNameList.size(); i++) {
                // A message row needs a non-empty sender name in column 2.
                if (messageNameList.get(i).get(2) != null && !messageNameList.get(i).get(2).equals("")) {
                    System.out.println("search list for message is not  blank------" + messageNameList.size());
                    ArticleCard card = new ArticleCard();
                    ArrayList<String> columnList = messageNameList.get(i);
                    // For a received message, useridfrom is the other person, so leading gets
                    // useridto (the current user) and spacing gets the sender. For a sent message,
                    // useridfrom is the current user, so leading again gets the current user and
                    // spacing gets the recipient. Leading therefore holds the current user and
                    // spacing holds the other party. The comparison ignores case, and the else
                    // branch is used when column 0 is null.
                    if (columnList.get(0) != null && columnList.get(0).equalsIgnoreCase(ApplicationUtil.userId)) {
                        card.setLeading(columnList.get(0));
                        card.setSpacing(columnList.get(3));
                    } else {
                        card.setLeading(columnList.get(3));
                        card.setSpacing(columnList.get(0));
                    }
                    String message = columnList.get(1);
                    card.setRichText(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(columnList.get(1), false, false));
                    card.setAuthor(message);
                    // Columns 4 and 5 are the other party's names. A null part is written as the
                    // text null by string concatenation.
                    String senderName = columnList.get(4) + " " + columnList.get(5);
                    card.setBody(senderName);
                    System.out.println("search sender name is---->" + senderName);
                    card.setDate("Message");
                    card.setMessageDetail("");
                    cardList.add(card);
                    System.out.println("search list for message element size is---->" + cardList.size() + "elements are--->" + cardList);
                } else System.out.println("search list for message is blank------" + messageNameList.size());
            }
        }
        if (!adminMessageNameList.isEmpty()) {
            for (int i = 0; i < adminMessageNameList.size(); i++) {
                if (adminMessageNameList.get(i).get(2) != null && !adminMessageNameList.get(i).get(2).equals("")) {
                    System.out.println("search list for admin message is not  blank------" + adminMessageNameList.size());
                    ArticleCard card = new ArticleCard();
                    ArrayList<String> columnList = adminMessageNameList.get(i);
                    // The same leading and spacing assignment as for user messages, so leading
                    // holds the current user and spacing holds the other party.
                    if (columnList.get(0) != null && columnList.get(0).equalsIgnoreCase(ApplicationUtil.userId)) {
                        card.setLeading(columnList.get(0));
                        card.setSpacing(columnList.get(3));
                    } else {
                        card.setLeading(columnList.get(3));
                        card.setSpacing(columnList.get(0));
                    }
                    card.setAuthor(columnList.get(1));
                    card.setRichText(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(columnList.get(1), false, false));
                    String adminsenderName = columnList.get(4) + " " + columnList.get(5);
                    card.setBody(adminsenderName);
                    System.out.println("search  admin sender name is---->" + adminsenderName);
                    card.setDate("Admin Message");
                    card.setMessageDetail("");
                    cardList.add(card);
                    System.out.println("search list for admin  message element size is---->" + cardList.size() + "elements are--->" + cardList);
                } else System.out.println("search list for admin message is blank------" + adminMessageNameList.size());
            }
        }
        if (participantNameList != null && !participantNameList.isEmpty()) {
            for (int i = 0; i < participantNameList.size(); i++) {
                // A participant row needs a non-empty id in column 0.
                if (participantNameList.get(i).get(0) != null && !participantNameList.get(i).get(0).equals("")) {
                    ArticleCard card = new ArticleCard();
                    ArrayList<String> columnList = participantNameList.get(i);
                    String participant_server_id = columnList.get(0);
                    String firstName = columnList.get(1);
                    String lastName = columnList.get(2);
                    String role = columnList.get(3);
                    String fullName = firstName + " " + lastName;
                    card.setGravity(participant_server_id);
                    card.setIndent(firstName);
                    card.setLastName(lastName);
                    card.setTracking(role);
                    card.setDate("Participant Name");
                    card.setAuthor(fullName);
                    cardList.add(card);
                    System.out.println("search list for participant name  element size is---->" + cardList.size() + "elements are--->" + cardList);
                } else System.out.println("search list for participant name  is blank------" + participantNameList.size());
            }
        }
        if (participantAdminNameList != null && !participantAdminNameList.isEmpty()) {
            // Admin participant rows get no blank check, so every returned row becomes a card.
            for (int i = 0; i < participantAdminNameList.size(); i++) {
                ArticleCard card = new ArticleCard();
                ArrayList<String> columnList = participantAdminNameList.get(i);
                String participant_server_id = columnList.get(0);
                String firstName = columnList.get(1);
                String lastName = columnList.get(2);
                String role = columnList.get(3);
                String fullName = firstName + " " + lastName;
                card.setGravity(participant_server_id);
                card.setIndent(firstName);
                card.setLastName(lastName);
                card.setTracking(role);
                card.setDate("Admin Participant Name");
                card.setAuthor(fullName);
                cardList.add(card);
                System.out.println("search list for participant name  element size is---->" + cardList.size() + "elements are--->" + cardList);
            }
        }
        System.out.println("search list for admin total element size is---->" + cardList.size() + "elements are--->" + cardList + "main dto is--->" + mainDTO);
        // The container receives the same list object that collected the cards, in the category
        // order in which they were added.
        mainDTO.setItems(cardList);
        return mainDTO;
    }

    /**
     * Scans the block rows linearly for a topic id in column 0. It returns false for a null id and
     * skips null or empty rows, so a short row cannot throw. Example: for rows [[5,...],[9,...]],
     * id 9 returns true on the second row, while id 7 scans both rows and returns false. It is
     * called once per topic row, so the work grows with topic rows times block rows.
     */
    private static boolean containsTopic(ArrayList<ArrayList<String>> rows, String topicId) {
        if (topicId == null) return false;
        for (ArrayList<String> row : rows) {
            // The match is an exact string comparison, so 9 and 09 count as different ids.
            if (row != null && !row.isEmpty() && topicId.equals(row.get(0))) return true;
        }
        return false;
    }
}
