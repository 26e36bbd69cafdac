/*
 * Keeps per-user bookmarks on course topics and on blocks inside topics in a local "book_mark"
 * table, and reads award rows joined to their course names. Each instance holds a course id, a
 * topic id, an optional block id and a Context, set by whichever constructor built it. Every
 * bookmark query also filters on the static ApplicationUtil.userId. Reads build SQL text, run it
 * through ApplicationUtil.selectListFromQuery, and map each returned row of strings by column
 * position onto CourseInfo or ProgressRecord beans. A topic-level bookmark is a row whose
 * block_unique_id is 0, while a block bookmark stores the block's id there.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.talbevel.app.bean.CourseInfo;
import com.talbevel.app.bean.ProgressRecord;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

public class BookmarksEntity {

    /**
     * Course id written to and matched against the course_id column.
     */
    private String mCourseId;
    /**
     * Usually the topic id matched against topic_id, but deleteBookmark compares it with the row
     * id column instead, so the caller must put the bookmark's id here for that call.
     */
    private String mTopicId;
    private Context context;
    /**
     * Block id stored in and matched against block_unique_id; only the three-argument constructor
     * sets it.
     */
    private String blockId;

    /**
     * The first argument is the topic id and the second the course id. Context stays null with
     * this constructor.
     */
    public BookmarksEntity(String id, String course_code) {
        mCourseId = course_code;
        mTopicId = id;
    }

    public BookmarksEntity(){

    }

    /**
     * The only constructor that stores a Context. The other constructors leave it null for every
     * query that passes the field.
     */
    public BookmarksEntity(Context context){
        this.context = context;
    }

    /**
     * Same argument order as the two-argument constructor, plus the block id used by the
     * block-level methods.
     */
    public BookmarksEntity(String id, String course_code, String block_Id) {
        mCourseId = course_code;
        mTopicId = id;
        blockId = block_Id;
    }

    /**
     * String.valueOf turns a null into the text "null" before escaping. sqlEscapeString wraps the
     * value in single quotes and doubles any embedded quote, so O'Neil becomes 'O''Neil'.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    /**
     * Returns true either when the block bookmark already exists or after inserting a new one. It
     * returns false when the insert or the check throws, after logging the exception.
     */
    private boolean addBookMarkBlockIfNotExist(String course_code_param,String topic_id_param,String bookmark_table,String blockId,Context context){
        DBAdapter adapter = DBAdapter.getInstance(context);
        try{
            // The existence check reads the instance fields, not the parameters, so it only guards
            // this insert when the caller passes the same course, topic and block values, as
            // addBookmarkBlock does.
            if (checkBookmarkBlock()) return true;
            ContentValues values = new ContentValues();
            values.put("course_id", course_code_param);
            values.put("topic_id",topic_id_param);
            values.put("user_id",ApplicationUtil.userId);
            // New bookmarks start unread (is_read 0) and with list_status 0, which are the two
            // conditions getUnreadBookmarkCount counts.
            values.put("is_read","0");
            values.put("block_unique_id ",blockId);
            values.put("list_status ","0");
            values.put("timecreated ", ApplicationUtil.getCurrentUnixTime());
            // insert is reached only when checkBookmarkBlock found no matching row, so repeated
            // calls with the same ids add one row at most.
            adapter.insert(bookmark_table, null, values);
            return true;
        }catch(SQLException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
            return false;

        } catch (Exception e) {
              ApplicationUtil.loggerInfo(e);
             return false;
        }
    }

    /**
     *
     * add book mark
     * @throws Exception
     */
    public boolean addBookmark() throws Exception {
        // Passes the table name, course, topic and stored Context to the shared helper in
        // ApplicationUtil, which does the topic-level insert.
        return ApplicationUtil.getInstance().addBookMarkIfNotExist("book_mark", mCourseId, mTopicId, context);
    }


    /**
     *
     * add block book mark
     * @throws Exception
     */
    public boolean addBookmarkBlock() throws Exception {
        // Uses the instance fields for both the insert values and the existence check inside the
        // helper.
        return addBookMarkBlockIfNotExist(mCourseId, mTopicId, "book_mark", blockId, context);
    }

    /**
     *
     * check book mark
     * @throws Exception
     */
    public boolean checkBookmark() throws Exception {
        boolean status = false;
        // Matching block_unique_id = 0 finds only the whole-topic bookmark. Block bookmarks on the
        // same topic do not make this return true.
        String topic_bookmark_query = "SELECT * FROM "
                + "book_mark" + " WHERE course_id=" + quote(mCourseId)
                + " AND user_id = '" + ApplicationUtil.userId
                + "' AND topic_id=" + quote(mTopicId) + " AND block_unique_id = 0";
        ArrayList<ArrayList<String>> bookmark_list = ApplicationUtil.getInstance()
                .selectListFromQuery(topic_bookmark_query, context);
        // Any matching row, one or more, counts as bookmarked.
        if (bookmark_list.size() != 0) status = true;
        return status;
    }

    /**
     *
     * check book mark block
     * @throws Exception
     */
    public boolean checkBookmarkBlock() throws Exception {
        boolean status = false;
        // Matches one exact course, topic and block combination for the current user. A
        // topic-level row (block 0) only matches when blockId itself is 0.
        String block_bookmark_query = "SELECT * FROM "
                + "book_mark" + " WHERE course_id=" + quote(mCourseId)
                + " AND user_id = '" + ApplicationUtil.userId
                + "' AND topic_id=" + quote(mTopicId) + " AND  block_unique_id = " + quote(blockId);
        ArrayList<ArrayList<String>> bookmark_list = ApplicationUtil.getInstance()
                .selectListFromQuery(block_bookmark_query, context);
        if (bookmark_list.size() != 0) status = true;
        return status;
    }

    /**
     *
     * delete all book mark
     * @throws Exception
     */
    public void deleteAllBookmark() throws Exception {
        // Removes every bookmark row of the current user, in all courses and at both topic and
        // block level.
        ApplicationUtil.getInstance().deleteRowInTable(
                "book_mark",
                " where  user_id ='" + ApplicationUtil.userId + "'", context);
    }

    /**
     *
     * delete book mark
     * @throws Exception
     */
    public void deleteBookmark() throws Exception {
        // Deletes by the row id column, so mTopicId must hold a bookmark id here, such as the
        // value getBookmarkList puts in setOwner.
        ApplicationUtil.getInstance().deleteRowInTable(
                "book_mark",
                " where id=" + quote(mTopicId) + " AND user_id ='" + ApplicationUtil.userId + "'",
                context);
    }

    /**
     *
     * delete bookmark block
     * @throws Exception
     */
    public void deleteBookmarkBlock() throws Exception {
        // Removes only the bookmark on this block, leaving the topic's other block bookmarks and
        // its topic-level row in place.
        ApplicationUtil.getInstance().deleteRowInTable(
                "book_mark",
                " where topic_id=" + quote(mTopicId) + " AND user_id ='" + ApplicationUtil.userId + "' AND block_unique_id =" + quote(blockId),
                context);
    }

    /**
     *
     * delete bookmark topic
     * @throws Exception
     */
    public void deleteBookmarkTopic() throws Exception {
        // Removes only the topic-level row (block 0), so block bookmarks under the same topic
        // survive.
        ApplicationUtil.getInstance().deleteRowInTable(
                "book_mark",
                " where topic_id=" + quote(mTopicId) + " AND user_id ='" + ApplicationUtil.userId + "' AND block_unique_id = 0",
                context);
    }

    /**
     *
     * select a particular  award
     * @param awardId
     * @return CourseInfo
     * @throws Exception
     */
    public CourseInfo getAward(int awardId) throws Exception {

        ArrayList<ArrayList<String>> achievementList = new ArrayList<ArrayList<String>>();
        CourseInfo courseInfo = new CourseInfo();
        // The LEFT JOIN keeps awards whose courseid matches no course row, in which case full_name
        // comes back empty. Only awards with visible '1' and this exact id are read.
        String award_query = "SELECT award.uninque_id, award.name, award.description,"
                + "award.issuername, award.criteria , award.courseid, course.full_name , award.badgeLogoName, award.badgeImageUrl FROM award_and_achievement award "
                + " left join course course on course.course_server_id=award.courseid"
                + " where award.visible = '1' and award.uninque_id='" + awardId + "' ";
        achievementList = ApplicationUtil.getInstance()
                .selectListFromQuery(award_query, context);

        // An empty result returns a CourseInfo left at its defaults, not null. When rows exist,
        // only the first is used.
        if (achievementList != null && !achievementList.isEmpty()) {
            ArrayList<String> row = achievementList.get(0);
            // Columns map by position, not by name. uninque_id goes to count, name to title,
            // description to url, issuername to description, criteria to subtitle, courseid to
            // resetLegacy, full_name to label, badgeLogoName to status and badgeImageUrl to type.
            // Reordering the SELECT list shifts every field.
            courseInfo.setCount(Integer.parseInt(row.get(0)));
            courseInfo.setTitle(row.get(1));
            courseInfo.setUrl(row.get(2));
            courseInfo.setDescription(row.get(3));
            courseInfo.setSubtitle(row.get(4));
            // Integer.parseInt throws NumberFormatException if courseid is null or not a whole
            // number, and that aborts the method.
            courseInfo.resetLegacy(Integer.parseInt(row.get(5)));
            courseInfo.setLabel(row.get(6));
            courseInfo.setStatus(row.get(7));
            courseInfo.setType(row.get(8));
        }

        return courseInfo;
    }

    /**
     *
     * select  awards
     * @return ArrayList<CourseInfo>
     * @throws Exception
     */
    public ArrayList<CourseInfo> getAwardList() throws Exception {
        ArrayList<CourseInfo> list = new ArrayList<CourseInfo>();
        // Same columns and join as getAward but returns every visible award whose badgestatus is
        // '3'.
        String award_query = "SELECT award.uninque_id, award.name, award.description,"
                + "award.issuername, award.criteria , award.courseid, course.full_name , award.badgeLogoName, award.badgeImageUrl FROM award_and_achievement award "
                + " left join course course on course.course_server_id=award.courseid"
                + " where award.visible = '1' and award.badgestatus='3' ";

        ArrayList<ArrayList<String>> achievementList = new ArrayList<ArrayList<String>>();
        achievementList = ApplicationUtil.getInstance()
                .selectListFromQuery(award_query, context);
        if (achievementList != null && !achievementList.isEmpty()) {
            // Each row becomes its own CourseInfo using the same positional mapping as getAward,
            // and the order is whatever the query returns.
            for (int i = 0; i < achievementList.size(); i++) {
                ArrayList<String> row = achievementList.get(i);
                CourseInfo courseInfo = new CourseInfo();
                courseInfo.setCount(Integer.parseInt(row.get(0)));
                courseInfo.setTitle(row.get(1));
                courseInfo.setUrl(row.get(2));
                courseInfo.setDescription(row.get(3));
                courseInfo.setSubtitle(row.get(4));
                courseInfo.resetLegacy(Integer.parseInt(row.get(5)));
                courseInfo.setLabel(row.get(6));
                courseInfo.setStatus(row.get(7));
                courseInfo.setType(row.get(8));
                list.add(courseInfo);
            }
        }
        return list;
    }

    /**
     *
     * select  book mark
     * @return ArrayList<ProgressRecord>
     * @throws Exception
     */
    public ArrayList<ProgressRecord> getBookmarkList(int courseCode) throws Exception {
        ArrayList<ProgressRecord> list = new ArrayList<ProgressRecord>();
        String bookmarks_query;
        ArrayList<ArrayList<String>> bookmarks_list = new ArrayList<ArrayList<String>>();
        // A courseCode of -1 means all courses. Any other value limits the result to that
        // course_server_id.
        if (courseCode == -1) {
            // The course_user join keeps only courses where the current user has a visible_status
            // above 0. For a topic-level bookmark (block 0), the OR matches every block of the
            // topic. Grouping by topic and block then collapses those matches to one row, and
            // SQLite takes summery from one of the grouped rows. Newest bookmarks come first.
            bookmarks_query = "SELECT  topic.topic_server_id, topic.topic_name, topic.course_server_id, course.full_name,blok.summery,bk.id,bk.block_unique_id,bk.list_status, bk.is_read FROM "
                    + "topic"
                    + " topic, "
                    + "book_mark"
                    + " bk join course course on course.course_server_id=bk.course_id JOIN course_user cu ON(cu.course_server_id = course.course_server_id AND cu.visible_status > 0 AND cu.user_id ='"+ ApplicationUtil.userId + "') "
                    + " LEFT JOIN blocks blok ON ((bk.block_unique_id = blok.block_unique_id Or bk.block_unique_id ==0) and  topic.topic_server_id = blok.topic_server_id )"
                    + "  where topic.topic_server_id=bk.topic_id AND topic.visible !=0  AND bk.user_id ='"
                    + ApplicationUtil.userId + "'  group by bk.topic_id,bk.block_unique_id order by bk.timecreated desc";
            bookmarks_list = ApplicationUtil
                    .getInstance().selectListFromQuery(bookmarks_query, context);
        } else {
            bookmarks_query = "SELECT  topic.topic_server_id, topic.topic_name, topic.course_server_id, course.full_name,blok.summery,bk.id,bk.block_unique_id,bk.list_status , bk.is_read  FROM "
                    + "topic"
                    + " topic, "
                    + "book_mark"
                    + " bk join course course on course.course_server_id=bk.course_id JOIN course_user cu ON(cu.course_server_id = course.course_server_id AND cu.visible_status > 0 AND cu.user_id ='"+ ApplicationUtil.userId + "') "
                    + " LEFT JOIN blocks blok ON ((bk.block_unique_id = blok.block_unique_id Or bk.block_unique_id ==0) and  topic.topic_server_id = blok.topic_server_id )"
                    + "  where topic.topic_server_id=bk.topic_id AND topic.visible !=0 AND course.course_server_id ='"
                    + courseCode
                    + "' AND bk.user_id ='"
                    + ApplicationUtil.userId
                    + "'  group by bk.topic_id,bk.block_unique_id order by bk.timecreated desc";
            bookmarks_list = ApplicationUtil
                    .getInstance().selectListFromQuery(bookmarks_query, context);
        }
        if (bookmarks_list != null && !bookmarks_list.isEmpty()) {
            for (int j = 0; j < bookmarks_list.size(); j++) {

                ArrayList<String> row = bookmarks_list.get(j);
                ProgressRecord progressRecord = new ProgressRecord();
                // Position mapping: topic_server_id to code, topic_name to label, course_server_id
                // to title, full_name to subtitle, summery to status, bookmark id to owner,
                // block_unique_id to region and list_status to tag.
                progressRecord.setCode(row.get(0));
                progressRecord.setLabel(row.get(1));
                progressRecord.setTitle(row.get(2));
                progressRecord.setSubtitle(row.get(3));
                progressRecord.setStatus(row.get(4));
                progressRecord.setOwner(row.get(5));
                progressRecord.setRegion(row.get(6));
                progressRecord.setTag(row.get(7));
                progressRecord.resetLegacy("white");
                list.add(progressRecord);
            }
        }
        return list;
    }


    /**
     *
     * select unread bookmark and save in shared preference
     * @return bookmark_count
     * @throws Exception
     */
    public int getUnreadBookmarkCount(Context context) throws Exception {

        int bookmark_unread_count =0;

        // Counts bookmarks that are unread (is_read '0') and still listed (list_status '0') on
        // visible topics in courses the user can see. DISTINCT applies to the single aggregate
        // row, so a topic with a topic-level bookmark and two block bookmarks, all unread,
        // contributes 3.
        String bookmarks_query = "SELECT distinct count(bk.topic_id) FROM "
                + "topic"
                + " topic, "
                + "book_mark"
                + " bk "
                + " join course course on course.course_server_id=bk.course_id JOIN course_user cu ON(cu.course_server_id = course.course_server_id AND cu.visible_status > 0 AND cu.user_id ='"+ ApplicationUtil.userId + "') "
                + " where topic.topic_server_id=bk.topic_id AND bk.list_status = '0'  AND topic.visible !=0 AND bk.user_id ='"
                + ApplicationUtil.userId
                + "' AND bk.is_read = '0' order by bk.id desc";

        ArrayList<ArrayList<String>> bookmarks_list = new ArrayList<ArrayList<String>>();
        bookmarks_list = ApplicationUtil.getInstance().selectListFromQuery(bookmarks_query, context);
        // An aggregate COUNT always yields one row, so the count is parsed from its first column.
        // The value stays 0 only when no row comes back.
        if (bookmarks_list != null && bookmarks_list.size() > 0) {
            ArrayList<String> row = bookmarks_list.get(0);
            bookmark_unread_count = Integer.parseInt(row.get(0));
        }

        // The parameter shadows the context field, so both the query and these preferences use the
        // caller's Context, not the stored one.
        SharedPreferences sharedPref = context.getSharedPreferences(
                ApplicationConstantBase.APP_SHARED_PREFS_INFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stores the count under "dashboard_bookmark_count"; commit writes synchronously, and its
        // boolean result is not checked.
        editor.putInt("dashboard_bookmark_count", bookmark_unread_count);
        editor.commit();
         return bookmark_unread_count;
    }

    /**
     *
     * select bookmark list with block names
     * @return ArrayList<ProgressRecord>
     * @throws Exception
     */
    public ArrayList<ProgressRecord> getUnreadBookmarkList(int courseCode) throws Exception {
        ArrayList<ProgressRecord> list = new ArrayList<ProgressRecord>();
        String bookmarks_query;
        ArrayList<ArrayList<String>> bookmarks_list = new ArrayList<ArrayList<String>>();
        if (courseCode == -1) {
            // Differs from getBookmarkList in selecting block_name instead of summery. It also
            // requires the block to belong to the bookmark's own topic and course. The query does
            // not filter on is_read, so read and unread rows both come back.
            bookmarks_query = "SELECT  topic.topic_server_id, topic.topic_name, topic.course_server_id, course.full_name,blok.block_name,bk.id,bk.block_unique_id,bk.list_status, bk.is_read FROM "
                    + "topic"
                    + " topic, "
                    + "book_mark"
                    + " bk join course course on course.course_server_id=bk.course_id JOIN course_user cu ON(cu.course_server_id = course.course_server_id AND cu.visible_status > 0 AND cu.user_id ='"+ ApplicationUtil.userId + "') "
                    + " LEFT JOIN blocks blok ON ((bk.block_unique_id = blok.block_unique_id Or bk.block_unique_id ==0) and (bk.topic_id= blok.topic_server_id) and (bk.course_id=blok.course_server_id))"
                    + " where topic.topic_server_id=bk.topic_id AND topic.visible !=0  AND bk.user_id ='"
                    + ApplicationUtil.userId + "'  group by bk.topic_id,bk.block_unique_id order by bk.timecreated desc";
            bookmarks_list = ApplicationUtil
                    .getInstance().selectListFromQuery(bookmarks_query, context);
        } else {
            bookmarks_query = "SELECT  topic.topic_server_id, topic.topic_name, topic.course_server_id, course.full_name,blok.block_name,bk.id,bk.block_unique_id ,bk.list_status , bk.is_read FROM "
                    + "topic"
                    + " topic, "
                    + "book_mark"
                    + " bk join course course on course.course_server_id=bk.course_id JOIN course_user cu ON(cu.course_server_id = course.course_server_id AND cu.visible_status > 0 AND cu.user_id ='"+ ApplicationUtil.userId + "') "
                    + " LEFT JOIN blocks blok ON ((bk.block_unique_id = blok.block_unique_id Or bk.block_unique_id ==0) and (bk.topic_id= blok.topic_server_id) and (bk.course_id=blok.course_server_id))"
                    + " where topic.topic_server_id=bk.topic_id AND topic.visible !=0  AND course.course_server_id ='"
                    + courseCode
                    + "' AND bk.user_id ='"
                    + ApplicationUtil.userId
                    + "'  group by bk.topic_id,bk.block_unique_id order by bk.timecreated desc";
            bookmarks_list = ApplicationUtil
                    .getInstance().selectListFromQuery(bookmarks_query, context);
        }
        if (bookmarks_list != null && !bookmarks_list.isEmpty()) {
            for (int j = 0; j < bookmarks_list.size(); j++) {

                ArrayList<String> row = bookmarks_list.get(j);
                ProgressRecord progressRecord = new ProgressRecord();
                // Same positional mapping as getBookmarkList, with block_name landing in status.
                progressRecord.setCode(row.get(0));
                progressRecord.setLabel(row.get(1));
                progressRecord.setTitle(row.get(2));
                progressRecord.setSubtitle(row.get(3));
                progressRecord.setStatus(row.get(4));
                progressRecord.setOwner(row.get(5));
                progressRecord.setRegion(row.get(6));
                progressRecord.setTag(row.get(7));
                progressRecord.resetLegacy("white");
                list.add(progressRecord);
            }
        }
        return list;
    }


    /**
     *
     * mark bookmark read
     * @param bookmarkId
     * @throws Exception
     */
    public void markBookmarkRead(String bookmarkId) throws Exception {
        // Setting is_read to 1 removes the row from getUnreadBookmarkCount.
        ContentValues values = new ContentValues();
            values.put("is_read", "1");
            // The row must match the bookmark id, the stored topic id and the current user, so
            // mTopicId has to be set or nothing is updated.
            ApplicationUtil.getInstance().updateDataInDB(
                    "book_mark", values,
                    context,
                    "topic_id=" + quote(mTopicId) + "  AND id=" + quote(bookmarkId) + " AND user_id ='" + ApplicationUtil.userId + "'", null);
    }


    /**
     *
     * update bookmark list status
     * @param bookmarkId
     * @throws Exception
     */
    public void updateBookmarkListStatus(String bookmarkId) throws Exception {
        // Setting list_status to 1 also drops the row from getUnreadBookmarkCount, which requires
        // list_status '0'.
        ContentValues values = new ContentValues();
        values.put("list_status", "1");
        // Only rows still at '0' change, so repeating the call updates nothing. This filter has no
        // user_id condition, unlike the other writes.
        ApplicationUtil.getInstance().updateDataInDB(
                "book_mark",
                values,
                context,
                "list_status='0' AND id=" + quote(bookmarkId),
                null);
    }

}
