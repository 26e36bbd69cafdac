/*
 * Reads and writes forum, discussion and post rows in the app's local SQLite database, building
 * SQL text for ApplicationUtil's query and insert helpers and turning the rows into lists or
 * DiscussionListDTO items. The constructor picks which of the course, forum, block and topic ids
 * are set, and the no-argument query methods scope themselves by those fields. Every
 * caller-supplied value is quoted through sqlLiteral before it is concatenated into SQL. Adding a
 * discussion stores the discussion row, raises a wall activity, stores the first post and, when
 * online with an access token, starts a network sync. getForumPostDiscussion pages posts six at a
 * time and adds date separator items between days.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.talbevel.app.activitywallactivity.AddDiscussionWallActivity;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.DiscussionListDTO;
import com.talbevel.app.bean.DiscussionListDTOSerialized;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;
import app.sync.task.ForumDiscussionSyncTask;

import java.util.ArrayList;

public class ForumEntity {
    /**
     * Each constructor sets only some of these ids and leaves the rest null: only the
     * three-argument one sets mForumId, and only the four-argument one sets mBlockId and mTopicId.
     */
    private String mForumId, mCourseId,mBlockId,mTopicId;
    /**
     * Handed to every ApplicationUtil database call and to the wall activity and sync service in
     * addForumDiscussion.
     */
    Context context;

    public ForumEntity(Context context) {
        this.context = context;
    }

    public ForumEntity(String mCourseId, Context context) {
        // Delegates with a null forum id, so this instance suits course-wide queries such as
        // getForumList and getAllForumDiscussion.
        this(mCourseId,null,context);
    }

    public ForumEntity(String mCourseId, String mForumId, Context context) {
        this.mCourseId = mCourseId;
        this.mForumId = mForumId;
        System.out.println("intent forum entity-----> " + mForumId + " mForumId----> " + mForumId);
        this.context = context;
    }

    /**
     * Sets the block and topic ids that make getForumList take its block-scoped branch; mForumId
     * stays null here.
     */
    public ForumEntity(String mCourseId,String mBlockId,String mTopicId,Context context){
        this.mCourseId=mCourseId;
        this.mBlockId=mBlockId;
        this.mTopicId=mTopicId;
        this.context=context;
    }

    /**
     * This method will return the forums of the course, or of the block and topic when both are set
     */
    public ArrayList<ArrayList<String>> getForumList() throws Exception {
        ArrayList<ArrayList<String>> fourlist = null;
        String query=null;
        System.out.println("get forumList using courseid");
        // The block query runs only when both block and topic are non-null; with either one
        // missing, the course-wide query below runs.
        if(mBlockId!=null&&mTopicId!=null){
             // The WHERE test on bmod.block_id and bmod.topic_id drops forums with no matching
             // block_module row, so only forums attached to that block and topic remain. Columns:
             // server_forum_id, name, type, modified_time, url, intro, then module_name,
             // is_access, lock_message from lock_module, which are null for forums without a lock
             // row.
             query = "SELECT distinct forum.server_forum_id, forum.name, forum.type, forum.modified_time, forum.url, forum.intro,loc.module_name, loc.is_access, loc.lock_message  FROM forum forum " +
                    "left join block_module bmod on bmod.activity_id=forum.server_forum_id " +
                    "left join lock_module loc on(forum.server_forum_id =loc.lock_server_id and loc.module_name = 'forum'  )" +
                    "   where bmod.block_id = " + sqlLiteral(mBlockId) + " and bmod.topic_id=" + sqlLiteral(mTopicId) + " and course=" + sqlLiteral(mCourseId) + "  and visible =1 order by sequence";
        }else {
             // Selects the same nine columns in the same order as the block query, so callers read
             // either result by the same indexes.
             query = "SELECT distinct forum.server_forum_id, forum.name, forum.type, forum.modified_time, forum.url, forum.intro,loc.module_name, loc.is_access, loc.lock_message  FROM forum forum " +
                    "left join lock_module loc on(forum.server_forum_id =loc.lock_server_id and loc.module_name = 'forum'  )" +
                    "   where course=" + sqlLiteral(mCourseId) + " and visible =1 order by sequence";
        }
        // Each inner list is one row, with values in the SELECT column order.
        fourlist = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        System.out.println("forum list from course query is---?" + query);

        return fourlist ;
    }
    /**
     * Uses its arguments instead of the instance fields. The inner joins keep a forum only when
     * its course has an update_time earlier than now and the current user has a course_user row
     * with visible_status above 0. Row layout: 0 server_forum_id, 1 name, 2 course, 3 type, 4
     * modified_time, 5 url, 6 intro, 7 course full_name, 8 to 10 lock columns, 11 user_role.
     */
    public ArrayList<ArrayList<String>> getBlockForumsList(String courseId,String topicId,String blockId){
        ArrayList<ArrayList<String>> list=null;
        String query=null;

           query = "SELECT distinct forum.server_forum_id, forum.name,forum.course, forum.type, forum.modified_time, forum.url, forum.intro," +
                   "c.full_name," +
                   "lock.module_name, lock.is_access, lock.lock_message," +
                   "cu.user_role" + " FROM forum forum JOIN " +
                   "block_module bmod ON bmod.activity_id=forum.server_forum_id  AND forum.course =" + sqlLiteral(courseId) + " AND bmod.block_id=" + sqlLiteral(blockId) + " AND bmod.topic_id=" + sqlLiteral(topicId) + " " +
                   "JOIN course c ON forum.course = c.course_server_id AND c.update_time <'" + ApplicationUtil.getCurrentUnixTime() + "'  JOIN course_user cu ON(cu.visible_status > 0 " +
                   "AND cu.course_server_id = c.course_server_id AND cu.user_id =" + sqlLiteral(ApplicationUtil.userId) + ") left JOIN lock_module lock ON ( lock.lock_server_id = forum.server_forum_id AND module_name = 'forum')" +
                   " ORDER BY  c.full_name, forum.sequence";

        list = ApplicationUtil.getInstance().selectListFromQuery(query, context);

        return list;
    }
    /**
     * This method return array list of forum list by server forum id
     */
    public ArrayList<ArrayList<String>> getForumList(String courseId) throws Exception {
        String query = null;
        ArrayList<ArrayList<String>> list = null;
        query = "SELECT distinct forum.server_forum_id, forum.name, forum.type, forum.modified_time, forum.url, forum.intro  FROM forum forum  where server_forum_id=" + sqlLiteral(courseId) + " and visible =1 order by sequence";

        list = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        return list;
    }

    /**
     * Lists visible forums from every course of the current user, sorted by course name, then
     * forum sequence. The column order differs from getBlockForumsList: index 3 is modified_time
     * and index 4 is type.
     */
    public ArrayList<ArrayList<String>> getAllForumsList() {
        ArrayList<ArrayList<String>> list = null;
        String query = null;
        // Read once before the branch and used as the update_time cutoff; courses with update_time
        // '0' are also excluded.
        long currentTime = ApplicationUtil.getCurrentUnixTime();
        // With BUILD_CONFIG 1 the course_user join has no visible_status condition, so any
        // enrolment of the user counts; otherwise only enrolments with visible_status above 0 do.
        if(ApplicationConstantBase.BUILD_CONFIG == 1) {
            query = "SELECT distinct forum.server_forum_id, forum.name," +
                    "forum.course, forum.modified_time, forum.type, forum.url, forum.intro," +
                    " c.full_name," +
                    "lock.module_name, lock.is_access, lock.lock_message," +
                    "cu.user_role" +
                    " FROM forum forum JOIN course c ON forum.course = c.course_server_id " +
                    "AND c.update_time <'" + currentTime + "' AND c.update_time !='0' AND forum.visible = 1 JOIN course_user cu " +
                    "ON(cu.course_server_id = c.course_server_id AND cu.user_id =" + sqlLiteral(ApplicationUtil.userId) + ") left JOIN lock_module lock ON ( lock.lock_server_id = forum.server_forum_id AND module_name = 'forum')" +
                    " " + "  ORDER BY  c.full_name, forum.sequence";
        }else{
            query = "SELECT distinct forum.server_forum_id, forum.name," +
                    "forum.course, forum.modified_time, forum.type, forum.url, forum.intro," +
                    " c.full_name," +
                    "lock.module_name, lock.is_access, lock.lock_message," +
                    "cu.user_role" +
                    " FROM forum forum JOIN course c ON forum.course = c.course_server_id " +
                    "AND c.update_time <'" + currentTime + "' AND c.update_time !='0' AND forum.visible = 1 JOIN course_user cu " +
                    "ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id =" + sqlLiteral(ApplicationUtil.userId) + ") left JOIN lock_module lock ON ( lock.lock_server_id = forum.server_forum_id AND module_name = 'forum')" +
                    " " + "  ORDER BY  c.full_name, forum.sequence";
        }

        list = ApplicationUtil.getInstance().selectListFromQuery(query, context);

        return list;
    }
    /**
     * Returns the distinct user_role values the current user holds in the course that owns
     * mForumId. An empty list means no visible enrolment, or the forum is hidden or absent. Needs
     * the three-argument constructor so mForumId is set.
     */
    public ArrayList<ArrayList<String>> getStudentViewOfForum()throws Exception{
        ArrayList<ArrayList<String>> list = null;
        String query= null;
        System.out.println("forum discussion list called load list");
        // forum.visible = 1 sits after the course_user ON clause, so it belongs to that inner join
        // condition and filters rows just as it would in WHERE.
        query="" +
                "SELECT distinct cu.user_role FROM forum forum " +
                "JOIN course c ON forum.course = c.course_server_id " +
                " JOIN course_user cu ON(cu.visible_status > 0 AND cu.course_server_id = c.course_server_id AND cu.user_id =" + sqlLiteral(ApplicationUtil.userId) + " " +
                ")  AND forum.visible = 1 " +
                "where server_forum_id = " + sqlLiteral(mForumId) + " ORDER BY  c.full_name, forum.sequence;" +
                "\t";
        System.out.println("query string is----> " + query);
        list = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        return list;
    }

    /**
     * This method will return the discussions of the forum
     */
    public ArrayList<ArrayList<String>> getForumDiscussion() throws Exception {
        ArrayList<ArrayList<String>> list = null;
        String query = null;
            query = "SELECT distinct forum_discusstion.server_discussion_id, forum_discusstion.name, forum_discusstion.user_name, forum_discusstion.modified_time,forum_discusstion.message,forum_discusstion.id ,forum_discusstion.forum,cu.user_role " +
                    " FROM forum_discusstion forum_discusstion join course_user cu on (cu.course_server_id=forum_discusstion.course) where course=" + sqlLiteral(mCourseId) + " and forum=" + sqlLiteral(mForumId) + " order by forum_discusstion.id desc";
            System.out.println("query string is----> " + query);
            list = ApplicationUtil.getInstance().selectListFromQuery(query, context);

        return list;
    }

    /**
     * This method will return the discussions of the course
     */
    public ArrayList<ArrayList<String>> getAllForumDiscussion() throws Exception {
        ArrayList<ArrayList<String>> list = null;
        String query = null;
        query = "SELECT distinct forum_discusstion.server_discussion_id, forum_discusstion.name, forum_discusstion.user_name, forum_discusstion.modified_time,forum_discusstion.message,forum_discusstion.id ,forum_discusstion.forum,cu.user_role " +
                " FROM forum_discusstion forum_discusstion join course_user cu on (cu.course_server_id=forum_discusstion.course) where course=" + sqlLiteral(mCourseId) + " order by forum_discusstion.id desc";
        list = ApplicationUtil.getInstance().selectListFromQuery(query, context);


        return list;
    }

    /**
     * Restricts the course's discussions to the forum ids in the list and adds the forum name at
     * index 8 from the joined forum table.
     */
    public ArrayList<ArrayList<String>> getForumDiscussionlist(ArrayList<String> courseList) throws Exception {
        ArrayList<ArrayList<String>> list = null;
        String query = null;
        String courseMatchString = "";
        if (courseList != null && courseList.size() > 0) {
            for (int i = 0; i < courseList.size(); i++) {

                // The emptiness check stops a leading " or " when earlier entries were null or
                // empty. For ["12", "15"] the text becomes " forum_discusstion.forum = '12' or
                // forum_discusstion.forum = '15'".
                if (i > 0&&!courseMatchString.equalsIgnoreCase("")) {
                    courseMatchString += " or ";
                }
                if (courseList.get(i) != null && !courseList.get(i).isEmpty())
                courseMatchString += " forum_discusstion.forum = " + sqlLiteral(courseList.get(i));

            }
        }
            // The match text is appended directly after " and", so it supplies the rest of the
            // WHERE clause after the course test.
            query = "SELECT distinct forum_discusstion.server_discussion_id, forum_discusstion.name, forum_discusstion.user_name, forum_discusstion.modified_time,forum_discusstion.message,forum_discusstion.id ,forum_discusstion.forum,cu.user_role " +
                    ", f.name " +
                    " FROM forum_discusstion forum_discusstion join course_user cu on (cu.course_server_id=forum_discusstion.course) join forum f on (forum_discusstion.forum = f.server_forum_id) where forum_discusstion.course=" + sqlLiteral(mCourseId) + " and" + courseMatchString + " order by forum_discusstion.id desc";
            System.out.println("query string is----> " + query);
            list = ApplicationUtil.getInstance().selectListFromQuery(query, context);

        return list;
    }


    /**
     * This method will return all the discuss post from DB
     */
    public ArrayList<ArrayList<String>> getForumPost(String discusstion_id) throws Exception {
        ArrayList<ArrayList<String>> list = null;
        System.out.println("get forum post from DB");
        String table_name = "forum_post";
        String column[] = {"parent", "server_post_id", "user_name", "message", "modified_time", "subject"};

        String where = "discussion = " + sqlLiteral(discusstion_id);

        list = ApplicationUtil.getInstance().uploadListFromDB(table_name, column, where, context);
        return list;
    }


    /**
     * This method saves the forum discussion and its first post in DB. Returns false when the
     * discussion row could not be stored.
     */
    public boolean addForumDiscussion(String subJect, String message, String forumId) throws Exception {

        System.out.println("intent discussion to save forum-----> " + mForumId);
        String tblname = "forum_discusstion";


        ContentValues val = new ContentValues();
        // The discussion row takes course and forum from the instance fields; the forumId argument
        // is used only for the post row and the sync DTO further down.
        val.put("course", mCourseId);
        val.put("forum", mForumId);
        val.put("name", subJect);
        val.put("message", message);
        val.put("userid", ApplicationUtil.userId);
        // Display name is first and last name joined by one space.
        val.put("user_name", ApplicationUtil.fname + " " + ApplicationUtil.lname);
        val.put("modified_time", ApplicationUtil.getCurrentUnixTime());


        // The -1 test at the end treats a return of -1 as a failed insert; otherwise the value is
        // used as the discussion's local id.
        long postId = ApplicationUtil.getInstance().addForumPostinDB(tblname, val, context);
        /**
         * Adding Wall Activity for the added discussion
         * Serialized Object for Wall Activity
         */
        DiscussionListDTOSerialized discussionListDTOSerialized = new DiscussionListDTOSerialized();
        // The wall activity refers to the discussion by its local id, and names the author "You".
        discussionListDTOSerialized.setForumid("" + mForumId);
        discussionListDTOSerialized.setTimemodified(String.valueOf(ApplicationUtil.getCurrentUnixTime()));
        discussionListDTOSerialized.setUsername("You");
        discussionListDTOSerialized.setName(subJect);
        discussionListDTOSerialized.setCourseid(mCourseId);
        discussionListDTOSerialized.setDiscussionid("" + postId);

        /** Creating Wall Activity */
        NotificationItem notificationItem = ActivitySaver.getInstance().createActivity(
                AddDiscussionWallActivity.class);
        // The setters run only when createActivity returned an item; notifyActivity below is
        // called either way.
        if(notificationItem != null) {
            notificationItem.setType("AddDiscussionWallActivity");
            notificationItem.inputData(discussionListDTOSerialized, context);
            notificationItem.setEventType("discussion_added_wall");
            notificationItem.setShowAsNotification(1);
            notificationItem.isSeen(false);
        }
        ActivityNotifier.getInstance().notifyActivity(notificationItem);

        // The wall activity and the two post inserts below run before the -1 check, whatever the
        // discussion insert returned. Only the sync and the return value depend on that check.
        System.out.println("forum discussion added id is---> " + postId+"forumId in adding the discussion in db-->"+forumId);
        String tableName = "forum_post";
        ContentValues addDiscussion = new ContentValues();
        // Links the first post to the discussion by the local id just returned.
        addDiscussion.put("discussion", postId);
        addDiscussion.put("parent", "0");
        addDiscussion.put("from_user_id", ApplicationUtil.userId);
        addDiscussion.put("user_name", ApplicationUtil.fname + " " + ApplicationUtil.lname);
        addDiscussion.put("modified_time", ApplicationUtil.getCurrentUnixTime());
        addDiscussion.put("subject", subJect);
        addDiscussion.put("message", message);
        addDiscussion.put("forum_id",forumId);

        ApplicationUtil.getInstance().addForumPostinDB(tableName, addDiscussion, context);
        // The same ContentValues are written to forum_post and then to forum_post_Virtual, so both
        // tables get identical column values.
        ApplicationUtil.getInstance().addForumPostinDB(tableName+"_Virtual", addDiscussion, context);

        if (postId != -1) {
            // The DTO fields carry other values here: createdBy holds the forum id,
            // descriptionText the user id, subject the course id, status the subject, userName the
            // message. Whatever reads this DTO must use the same mapping.
            DiscussionListDTO discussion = new DiscussionListDTO();
            String discId=""+postId;
            discussion.setCreatedBy(forumId);
            discussion.setDescriptionText(ApplicationUtil.userId);
            discussion.setSubject(mCourseId);
            discussion.setStatus(subJect);
            discussion.setUserName(message);
            String accessToken = ApplicationUtil.accessToken;
            // Sync starts only with a non-empty access token and a connection. Otherwise the
            // discussion stays only in the local tables.
            if (accessToken != null &&
                    !(accessToken.equals("")) &&
                    ApplicationUtil.checkInternetConn(context)) {
                INetworkService detailsService = SyncManager.getInstance().createService(ForumDiscussionSyncTask.class);
                // setInput is called last, after the module type, entity id, DTO and context are
                // set.
                if (detailsService != null) {
                    detailsService.setModuleType("adddiscussion");
                    detailsService.setEntityID(discId);
                    detailsService.setEntityDTO(discussion);
                    detailsService.setContext(context);
                    detailsService.setInput();
                }
                // Fired even when createService returned null.
                SyncEventManager.getInstance().fireEventStartNetwork(detailsService);
            }
        }
        // True when the discussion insert did not return -1, whatever happened with the activity,
        // the posts or the sync.
        return postId != -1;
    }


    /**
     * Returns the server ids of the visible forums in mCourseId, in sequence order; the list size
     * is the forum count. The lock join is a LEFT JOIN and selects no lock column, so lock rows do
     * not change which ids are returned. DISTINCT keeps each id once.
     */
    public ArrayList<String> getForumListCount() throws Exception {

        ArrayList<String> forumArrayList = new ArrayList<String >();
        String query = null;
        ArrayList<ArrayList<String>> list = null;
        query = "SELECT distinct forum.server_forum_id  FROM forum forum left join lock_module loc on(forum.server_forum_id =loc.lock_server_id and loc.module_name = 'forum' AND loc.is_access = 'true'  )" +
                "   where course=" + sqlLiteral(mCourseId) + " and visible =1 order by sequence";

        list = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        Log.e("forumList",""+list.size());
        Log.e("forumList",""+list);

        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                // Column 0 of each row is server_forum_id, the only selected column.
                forumArrayList.add(list.get(i).get(0));
                Log.e("forumArrayListAdd",""+forumArrayList);
            }
            Log.e("forumArrayListSize",""+forumArrayList.size());
            Log.e("forumArrayList",""+forumArrayList);
        }

        return forumArrayList;
    }

    /**
     * count(*) yields a single row, so DISTINCT has no effect. The result is the number of visible
     * forum rows with that server id.
     */
    public int getForumCount(String moduleId) {
        String query = "SELECT distinct count(*) FROM forum where server_forum_id=" + sqlLiteral(moduleId) + " and visible=1;";
        ApplicationUtil applObj = ApplicationUtil.getInstance();
        return applObj.getCountDataFromQuery(query, context);
    }
    /**
     * Same count pattern applied to page_list, matching cmid and Visible_status = 1.
     */
    public int getPageCount(String moduleId){
        String query = "SELECT distinct count(*) FROM page_list where cmid=" + sqlLiteral(moduleId) + " and Visible_status=1;";
        ApplicationUtil applObj = ApplicationUtil.getInstance();
        return applObj.getCountDataFromQuery(query, context);
    }





    /**
     * Returns up to six posts of one discussion and forum, newest first, as DiscussionListDTO
     * items with date separators mixed in. Paging works through mItem: with a modified date other
     * than null or "0", only posts older than it are read. Passing the oldest modifiedDate of the
     * previous page fetches the next older six.
     */
    public ArrayList<com.talbevel.app.interfaces.MessagesAdapaterEntity> getForumPostDiscussion(DiscussionListDTO mItem) throws Exception {
        ArrayList<MessagesAdapaterEntity> dataList = null;
        dataList = new ArrayList<MessagesAdapaterEntity>();
        String query = null;
        if (mItem.getModifiedDate() != null && !mItem.getModifiedDate().equals("0"))
            query = "  SELECT * FROM (SELECT server_post_id,user_name,message,modified_time,fo.id,from_user_id,sent_status, " +
                    "fo.message_type, fo.content_server_id,fo.uploaded_file_name,st.method,st.name,st.total_file_size,fo.parent, " +
                    "fo.reply_chat_server_id,pm.type  from forum_post as fo " +
                    "left join sync_table as st on fo.content_server_id=st.server_id\n " +
                    " left join pined_message pm on (pm.message_server_id=fo.server_post_id and mod_name='forum') where discussion =" + sqlLiteral(mItem.getDiscussionId()) + " and forum_id=" + sqlLiteral(mItem.getForumId()) + " and modified_time< " + sqlLiteral(mItem.getModifiedDate()) +
                    " order by modified_time DESC limit 6 )";
        else
            query = "  SELECT * FROM (SELECT server_post_id,user_name,message,modified_time,fo.id,from_user_id,sent_status, " +
                    "fo.message_type, fo.content_server_id,fo.uploaded_file_name,st.method,st.name,st.total_file_size, " +
                    "fo.parent, fo.reply_chat_server_id,pm.type  from forum_post as fo " +
                    "left join sync_table as st on fo.content_server_id=st.server_id\n " +
                    " left join pined_message pm on (pm.message_server_id=fo.server_post_id and mod_name='forum') where discussion =" + sqlLiteral(mItem.getDiscussionId()) + " and forum_id=" + sqlLiteral(mItem.getForumId()) + " order by modified_time DESC limit 6 )";


        ArrayList<ArrayList<String>> listdata = ApplicationUtil.getInstance().selectListFromQuery(query, context);


        if (listdata != null && listdata.size() > 0) {
            for (int i = 0; i < listdata.size(); i++) {

                DiscussionListDTO finalItem = new DiscussionListDTO();

                // The DTO setters hold post fields unrelated to their names. addForumPostInDB
                // builds its returned item with the same layout, and any code reading these items
                // relies on this mapping.
                finalItem.setUpdatedAt(listdata.get(i).get(0));   //id
                finalItem.setAttachmentUrl(listdata.get(i).get(1));   //name of the user
                finalItem.setUserName(listdata.get(i).get(2) == null ? "" : listdata.get(i).get(2)); //message
                finalItem.setCreatedAt(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(listdata.get(i).get(3), "HH:mm a")); // created time
                finalItem.setModifiedDate(listdata.get(i).get(3));
                finalItem.setDescription(listdata.get(i).get(5));   // user id
                // sent_status "0" gives "N"; any other value, including null, gives "Y".
                // addForumPostInDB stores new posts with "0", so they show as "N" until the status
                // changes.
                finalItem.setDisplayName((listdata.get(i).get(6) != null && listdata.get(i).get(6).equalsIgnoreCase("0")) ? "N" : "Y");  //  sent or not
                finalItem.setUserImageUrl(listdata.get(i).get(6));     // sent status
                // message_type is parsed as an int; null gives 0, and non-numeric text throws
                // NumberFormatException out of this method.
                finalItem.setReplyCount(listdata.get(i).get(7) != null ? Integer.parseInt(listdata.get(i).get(7)) : 0);
                finalItem.setParentId(listdata.get(i).get(8));
                // The uploaded file name goes into imageUrl for the current user's own posts and
                // into lastReply for posts by others.
                if (listdata.get(i).get(5).equalsIgnoreCase(ApplicationUtil.userId)) {
                    finalItem.setImageUrl(listdata.get(i).get(9));
                } else {
                    finalItem.setLastReply(listdata.get(i).get(9));    //uploaded file name
                }

                // total_file_size comes from the sync_table left join and is null when no sync row
                // matches content_server_id, giving 0.
                finalItem.setTimestamp(listdata.get(i).get(12) != null ? Long.parseLong(listdata.get(i).get(12)) : 0); //total file size
                finalItem.setMessage(listdata.get(i).get(4));
                finalItem.setContent(listdata.get(i).get(13));


                finalItem.setNote(listdata.get(i).get(15));

                /** Details of the post this one replies to */
                if(listdata.get(i).get(14) != null && !listdata.get(i).get(14).equalsIgnoreCase("0")) {
                    // Only the first row whose server_post_id matches the reply id is used. Its
                    // from_user_id, message, message_type and user_name fill label, venue,
                    // location and category.
                    finalItem.setTag(listdata.get(i).get(14));
                    String sqlget = "Select discussion,server_post_id,from_user_id,message,message_type,user_name from" +
                            " forum_post where server_post_id =" + sqlLiteral(listdata.get(i).get(14));
                    ArrayList<ArrayList<String>> sqlRows =ApplicationUtil.getInstance()
                            .selectListFromQuery(sqlget,context);
                    if(sqlRows != null && sqlRows.size() > 0){
                        finalItem.setLabel(sqlRows.get(0).get(2));
                        finalItem.setVenue(sqlRows.get(0).get(3));
                        finalItem.setLocation(sqlRows.get(0).get(4));
                        finalItem.setCategory(sqlRows.get(0).get(5));

                    }
                }

                String attachment = "";
                // Skips the name lookup when from_user_id is null, empty or the text "NULL";
                // attachmentUrl then keeps the user_name set above.
                if(listdata.get(i).get(5) != null && !listdata.get(i).get(5).equalsIgnoreCase("NULL") &&
                        !listdata.get(i).get(5).equalsIgnoreCase("")) {

                    //  Getting the name of the user in the admin table
                    String sqlget = "Select first_name,last_name from participant_admin where participant_server_id=" + sqlLiteral(listdata.get(i).get(5));
                    ArrayList<ArrayList<String>> sqlRows =ApplicationUtil.getInstance()
                            .selectListFromQuery(sqlget,context);
                    if(sqlRows != null && sqlRows.size() > 0){
                        // First and last names are joined with no separator, so "Ann" and "Lee"
                        // give "AnnLee". A participant_admin match takes priority over the
                        // participant table.
                        attachment = sqlRows.get(0).get(0)+""+sqlRows.get(0).get(1);
                        finalItem.setAttachmentUrl(attachment);
                    }else {
                        sqlget = "Select first_name,last_name from participant where participant_server_id=" + sqlLiteral(listdata.get(i).get(5));
                        ArrayList<ArrayList<String>> participantRows =ApplicationUtil.getInstance()
                                .selectListFromQuery(sqlget,context);
                        if(participantRows != null && participantRows.size() > 0){
                            attachment = participantRows.get(0).get(0)+""+participantRows.get(0).get(1);
                            finalItem.setAttachmentUrl(attachment);
                        }
                    }


                }



                dataList.add(finalItem);
                // Date separator item after the last post of each day
                if (i + 1 < listdata.size() && !ApplicationUtil.getInstance().getDateTimeFromTimeStamp(listdata.get(i).get(3), "dd MMMM yyyy").equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(listdata.get(i + 1).get(3), "dd MMMM yyyy"))) {
                    // Rows are newest first. For posts at 10:00 and 09:00 on day A and one on day
                    // B, the day A separator is added after the 09:00 post, since the next row is
                    // on another day. The day B separator comes after the last row.
                    DiscussionListDTO dateSeparator = new DiscussionListDTO();
                    dateSeparator.setSummary(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(listdata.get(i).get(3), "dd MMMM yyyy"));
                    dateSeparator.setModifiedDate(listdata.get(i).get(3));
                    dataList.add(dateSeparator);
                }
                // The final row always gets a separator, so the oldest day on the page also ends
                // with one.
                if (i == listdata.size() - 1) {
                    DiscussionListDTO dateSeparator = new DiscussionListDTO();
                    dateSeparator.setSummary(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(listdata.get(i).get(3), "dd MMMM yyyy"));
                    dateSeparator.setModifiedDate(listdata.get(i).get(3));
                    dataList.add(dateSeparator);
                }
            }
        }


        return dataList;
    }

    /**
     * Returns the first row (a one-element list holding the visible value) for that server forum
     * id, or null when no row matches.
     */
    public ArrayList<String> getForumHidden(String cmid){
        String query = null;
        ArrayList<ArrayList<String>> visible;
        ArrayList<String> is_visible = null;

        query = "Select visible from forum where server_forum_id=" + sqlLiteral(cmid);
        visible = ApplicationUtil.getInstance().selectListFromQuery(query,context);

        if (visible.size() > 0) {
            is_visible = visible.get(0);
        }

        return is_visible;
    }
    /**
     * Counts posts matching both discussion and forum_id. Returns 0 when the query gives no rows;
     * a non-numeric count would throw NumberFormatException.
     */
    public int getAllForumPostConversationCount(String discussion_id,String fourmId) {
        String query = null;
        int result = 0;
        ApplicationUtil applObj = ApplicationUtil.getInstance();
        query = "SELECT count(*) from forum_post where discussion =" + sqlLiteral(discussion_id) + " and forum_id=" + sqlLiteral(fourmId);
        ArrayList<ArrayList<String>> data = applObj.selectListFromQuery(query, context);
        if (data != null && !data.isEmpty()) {
            result = Integer.parseInt(data.get(0).get(0));
        }
        return result;
    }



    /**
     * Saves a new post typed by the current user and returns an item shaped like those from
     * getForumPostDiscussion, so it can be shown in the same list before any sync.
     */
    public DiscussionListDTO addForumPostInDB(DiscussionListDTO createDto) throws Exception {

        ArrayList<ArrayList<String >> dbdata = ApplicationUtil.getInstance()
                .uploadListFromDB("user", new String[] {"first_name", "last_name"},
                        "user_server_id =" + sqlLiteral(ApplicationUtil.userId), context);

        String userName = "";
        // Name is first and last from the user table joined by a space; it stays empty when no
        // user row is found.
        if (dbdata != null && dbdata.size() > 0)
            userName = dbdata.get(0).get(0)+" "+dbdata.get(0).get(1);

        DiscussionListDTO data = new DiscussionListDTO();

        String tblname = "forum_post";
        ContentValues contentValues = new ContentValues();
        contentValues.put("discussion", createDto.getDiscussionId());
        contentValues.put("from_user_id", ApplicationUtil.userId);
        contentValues.put("user_name", userName);
        // created and modified_time both take the DTO's modified date.
        contentValues.put("created", createDto.getModifiedDate());
        contentValues.put("modified_time", createDto.getModifiedDate());
        contentValues.put("subject", createDto.getPostSubject());
        contentValues.put("message", createDto.getPostMessage());
        contentValues.put("message_format", "Message_format");
        // New posts start with sent_status "0", which getForumPostDiscussion shows as "N".
        contentValues.put("sent_status", "0");

        contentValues.put("message_type", createDto.getMessageType());
            contentValues.put("content_server_id", createDto.getContentServerId() == null ? "" : createDto.getContentServerId());
            contentValues.put("uploaded_file_name", "" + createDto.getUploadedFileName() == null ? "" : createDto.getUploadedFileName());

        contentValues.put("parent",createDto.getParent());
        contentValues.put("forum_id",createDto.getForumId());
        // reply_chat_server_id is written only when the reply-to id is present and not "0".
        if(createDto.getReplyToId() != null && !createDto.getReplyToId().equalsIgnoreCase("0")){

            contentValues.put("reply_chat_server_id",createDto.getReplyChatServerId());
        }


        // For message type "4", whiteboard_params is prefix and suffix from the
        // AddContentUploadDTO singleton joined by a dash, e.g. "a" and "b" give "a-b".
        if ("4".equals(createDto.getMessageType())) {
            AddContentUploadDTO content = AddContentUploadDTO.getInstance();
            contentValues.put("whiteboard_params", content.getWhiteboardParamPrefix() + "-" + content.getWhiteboardParamSuffix());
        }


        // The row id from the insert fills both updatedAt and message, since no server post id
        // exists yet.
        long enrolmentEntt = ApplicationUtil.getInstance().addForumPostinDB(tblname, contentValues, context);

        data.setDiscussionId(createDto.getDiscussionId());
        data.setStatus(createDto.getPostSubject());
        data.setUpdatedAt(""+enrolmentEntt);
        data.setModifiedDate(createDto.getModifiedDate());
        data.setCreatedAt(ApplicationUtil.getInstance()
                .getDateTimeFromTimeStamp(createDto.getModifiedDate(),"HH:mm a"));
        data.setUserName(createDto.getPostMessage());
        data.setSubject(createDto.getCourseId());
        data.setDescription(ApplicationUtil.userId);
        data.setPreviewText(createDto.getDiscussionId());
        // The message type must be numeric text; null or other text throws NumberFormatException
        // after the row has already been inserted.
        data.setReplyCount(Integer.parseInt(createDto.getMessageType()));
        // userImageUrl "0" and displayName "N" match the unsent state that getForumPostDiscussion
        // derives from sent_status "0".
        data.setUserImageUrl("0");
        data.setMessage(""+enrolmentEntt);
        data.setDisplayName("N");
        data.setImageUrl(createDto.getUploadedFileName());
        data.setContent(createDto.getParent());
        // Reply fields fill venue, location, category, label and tag, the same slots
        // getForumPostDiscussion uses for the post being replied to.
        if(createDto.getReplyChatServerId() != null){
            data.setVenue(createDto.getReplyMessage());
            data.setLocation(String.valueOf(createDto.getReplyMessageType()));
            data.setCategory(createDto.getReplyUserName());
            data.setLabel(createDto.getReplyFromUserId());
            data.setTag(createDto.getReplyChatServerId());

        }

        return data;
    }

    /**
     * Maps a local discussion id to its server_discussion_id. The loop keeps the last row's value,
     * and null is returned when nothing matches.
     */
    public String getForumDiscussionID(String message_id ){

        String[] ca = new String[]{"server_discussion_id"};
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("forum_discusstion",
                ca,"id= " + sqlLiteral(message_id),context);

        String fastUpdateTimeStamp = null;
        if(list != null && !list.isEmpty()){
            for (int i = 0; i < list.size(); i++) {
                fastUpdateTimeStamp = list.get(i).get(0);
            }
        }

        return fastUpdateTimeStamp;
    }

    /**
     * Returns the uploaded file name of the post with this local id, or null when no row matches.
     * If the query throws, the exception is logged and "" is returned.
     */
    public String getForumPostImageName( String message_id ){
        String name ="";
        try {
            String query = "SELECT uploaded_file_name from forum_post where id =" + sqlLiteral(message_id);
            ArrayList<ArrayList<String>> rows = ApplicationUtil.getInstance()
                    .selectListFromQuery(query,context);
            if(rows != null && !rows.isEmpty()) {
                name = rows.get(0).get(0);
            } else {
                name = null;
            }
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }
        return name;
    }

    /**
     * Returns the parent column of the first post with this server post id, or null when
     * uploadListFromDB returns null.
     */
    public String getForumDiscussionParentId(String server_post_id ){
        String fastUpdateTimeStamp = null;
        String[] ca = new String[]{"parent"};
        ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("forum_post",
                ca,"server_post_id= " + sqlLiteral(server_post_id),context);

        if(list != null){
            fastUpdateTimeStamp = list.get(0).get(0);
        } else {
            fastUpdateTimeStamp = null;
        }

        return fastUpdateTimeStamp;
    }
    /**
     * Finds the discussion a post belongs to by joining on server_discussion_id, returning its id,
     * name and forum.
     */
    public ArrayList<ArrayList<String>> getDiscussionPostDetail(String server_post_id )throws Exception{// get the discussion of a post from db
        ArrayList<ArrayList<String>> list= null;
        String query=null;
        query="SELECT distinct discuss.server_discussion_id, discuss.name, discuss.forum " +
                " FROM forum_post post  join forum_discusstion discuss on (post.discussion=discuss.server_discussion_id)" +
                " where post.server_post_id=" + sqlLiteral(server_post_id);
        System.out.println("query string is----> " + query);
        list = ApplicationUtil.getInstance().selectListFromQuery(query, context);

        return list;

    }

    /**
     * sqlEscapeString wraps the text in single quotes and doubles inner quotes, so O'Neil becomes
     * 'O''Neil' and 42 becomes '42'. String.valueOf turns null into the text null, so a null
     * argument is compared as the quoted string 'null', not SQL NULL.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
