/*
 * Stores and reads the course blocks of a topic in the local SQLite database, and the data linked
 * to them: notes, bookmarks, quizzes, surveys, live classes, video files and progress percentages.
 * Every query is built as a SQL string, and each value is quoted through sqlLiteral, or by hand in
 * one method, before it goes in. Some methods read the context field and others take a Context
 * argument. Methods that use mTopicId rely on the String constructor. The analytics methods turn
 * per-block percentages into a topic completion value and flag changed rows with is_sync "N".
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.bean.TopicDetail;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.AppLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.collections.MultiMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockEntity {

    /**
     * Set only by the Context constructor; methods that read this field, rather than taking a
     * Context argument, get it from that constructor.
     */
    private Context context;
    /**
     * Set only by the String constructor; the section, scroll-data and analytics methods filter on
     * it.
     */
    private String mTopicId;
    private AppLogger printLog;

    public BlockEntity(String mTopicId) {
        this.mTopicId = mTopicId;
        printLog = new AppLogger().getInstance();
    }

    public BlockEntity() {
        printLog = new AppLogger().getInstance();
    }

    public BlockEntity(Context context) {
        this.context = context;
        printLog = new AppLogger().getInstance();
    }

    /**
     * Turns any value into a quoted SQL string literal by doubling embedded single quotes, so
     * O'Neil becomes 'O''Neil'; String.valueOf turns null into the text null, which is then quoted
     * like any other word.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Adds a concept as a new block of its topic and returns the inserted row id.
     */
    public long addConceptToDB(TopicDetail block) {
        ContentValues noteValuesNew = new ContentValues();

        // course_server_id is read from the subtitle, topic_server_id from the key, block_name
        // from the label and summery from the url; the reading methods below use the same field
        // mapping.
        noteValuesNew.put("course_server_id", block.getSubtitle());
        noteValuesNew.put("topic_server_id", block.getKey());
        noteValuesNew.put("block_name", block.getLabel());
        noteValuesNew.put("section_name", "");
        noteValuesNew.put("summery", block.getUrl());
        noteValuesNew.put("weightage", 100);
        noteValuesNew.put("pause_in_second", 120);
        noteValuesNew.put("modifiedtime", 0);
        noteValuesNew.put("is_sync", "0");
        noteValuesNew.put("edit_or_delete", "N");
        noteValuesNew.put("user_Id", ApplicationUtil.userId);

        noteValuesNew.put("percentage", "0");

        // ContentValues.put replaces the earlier empty section_name, so the stored section name is
        // the block label.
        noteValuesNew.put("section_name", block.getLabel());
        if (block.isPublished())
            noteValuesNew.put("forum_check", 1);
        else
            noteValuesNew.put("forum_check", 0);

        // MAX(sequence) over this topic's blocks; the new block goes after the highest one, so if
        // it is 4 the new row gets sequence 5 and block_unique_id block_5.
        String maxSequence = DBAdapter.getInstance(context)
                .getSingleValue("blocks", new String[]{"MAX(sequence)"}, "topic_server_id=" + sqlLiteral(block.getKey()) + " ");
        // A null result is taken as a topic with no blocks yet, so numbering starts at 1; a
        // non-integer maximum would make Integer.parseInt throw.
        if (maxSequence != null) {
            noteValuesNew.put("sequence", Integer.parseInt(maxSequence) + 1);
            noteValuesNew.put("block_unique_id", "block_" + (Integer.parseInt(maxSequence) + 1));
        } else {
            noteValuesNew.put("sequence", 1);
            noteValuesNew.put("block_unique_id", "block_1");
        }

        // The rowid is known only after the insert, so block_server_id is written in a second
        // update built from MAKE_LOCAL_SERVER_ID_DIFFRENCE and that rowid; a non-positive rowId
        // skips the update and is returned as is.
        long rowId = ApplicationUtil.getInstance().saveCourseInDB("blocks", null, noteValuesNew, context);
        if (rowId > 0) {
            ContentValues loValuesFinal = new ContentValues();
            loValuesFinal.put("block_server_id", ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE + rowId);

            ApplicationUtil.getInstance().updateDataInDB("blocks", loValuesFinal, context,
                    "rowid=" + rowId, null);
        }
        return rowId;
    }

    public boolean checkIFVideo(String serverId) {
        ArrayList<ArrayList<String>> contentValues = ApplicationUtil.getInstance().uploadListFromDB(
                "content_video_mapping", new String[]{"server_id"},
                "server_id=" + sqlLiteral(serverId), context);
        // True only when at least one content_video_mapping row has this server id; a null or
        // empty result gives false.
        return !(contentValues == null || contentValues.isEmpty());
    }

    /**
     * Fetches block name and summary from DB using block server id.
     */
    public TopicDetail fetchBlockValues(String blockServerId) throws Exception {
        String query;
        query = "SELECT block.block_name, block.summery from blocks block " + "where block.block_server_id=" + sqlLiteral(blockServerId);
        ArrayList<ArrayList<String>> fetchedBlockValues = ApplicationUtil.getInstance().selectListFromQuery(query, context);
        TopicDetail block = new TopicDetail();
        // Each row overwrites the same object, so with several matches the last row's name and
        // summary win; with none the returned TopicDetail has no label or url set.
        if (fetchedBlockValues != null && fetchedBlockValues.size() > 0)
            for (int i = 0; i < fetchedBlockValues.size(); i++) {
                block.setLabel(fetchedBlockValues.get(i).get(0));
                block.setUrl(fetchedBlockValues.get(i).get(1));

            }
        return block;
    }

    /**
     * Reads the first column of the first row and rounds it up, so "67.2" gives 68; a null result,
     * a null first row or a null value gives 0. It uses the Context argument, not the field.
     */
    public int fetchColumnFormTable(Context context, String query) {
        ArrayList<ArrayList<String>> fetchedValues = DBAdapter.getInstance(context).rawQueryList(query);
        if (fetchedValues == null || fetchedValues.get(0) == null || fetchedValues.get(0).get(0) == null)
            return 0;
        return (int) Math.ceil(Double.parseDouble(fetchedValues.get(0).get(0)));
    }

    /**
     * Used to fetch all blocks of particular topic
     */
    public ArrayList<TopicDetail> getAllBlocks(String courseID,String topicServID){
        ArrayList<TopicDetail> topicDetails = new ArrayList<>();

        String query = "SELECT block_name,topic_server_id,block_server_id" +
                " FROM blocks WHERE " +
                "course_server_id = "+sqlLiteral(courseID)+" and topic_server_id = "+sqlLiteral(topicServID);
        ArrayList<ArrayList<String>> contentValues = ApplicationUtil.getInstance().selectListFromQuery(query,context);
        // Each row becomes one TopicDetail: label is block_name, key is topic_server_id and code
        // is block_server_id; no rows gives an empty list, never null.
        if (contentValues!=null && contentValues.size()>0){
            for (int i=0;i<contentValues.size();i++){
               TopicDetail valuesDto = new TopicDetail();
               valuesDto.setLabel(contentValues.get(i).get(0));
               valuesDto.setKey(contentValues.get(i).get(1));
               valuesDto.setCode(contentValues.get(i).get(2));
               topicDetails.add(valuesDto);
            }
        }

        return topicDetails;
    }
    public ArrayList<ArrayList<String>> getAllassociatedfileForVideo(String serverId){

        // Each row holds file_name, file_type, file_size, mapping and name_of_language, in that
        // order.
        String query="select file_name,file_type,file_size,mapping,name_of_language from content_video_mapping where server_id= "+sqlLiteral(serverId);
        return ApplicationUtil.getInstance().selectListFromQuery(query,context);
    }

    /**
     * Returns this topic's blocks for the current user as a MultiMap, ordered by sequence; on
     * SQLException it logs and returns null.
     */
    public MultiMap getBlockSectionFromTable(Context context) {
        String[] cols = {"block_unique_id", "section_name", "block_name",
                "sequence", "block_server_id"};
        String filter = " topic_server_id= " + sqlLiteral(mTopicId) + " AND user_Id="
                + sqlLiteral(ApplicationUtil.userId);
        MultiMap dataValues = null;
        DBAdapter adapter = DBAdapter.getInstance(context);
        try {
            dataValues = adapter
                    .fetchMultiMap("blocks", cols, filter, null,
                        null, null, "sequence");

            printLog.logValue("file list size in util", "" + dataValues.size());
        } catch (SQLException e) {
            printLog.logValue("expection in filelisting", "");
            printLog.logException(e);
        } finally {
            printLog.logValue("FileList finally", "");
        }
        return dataValues;
    }

    public ArrayList<ArrayList<String>> getBlockTopicDetailsForQuiz(String quizServerId) {
        String blocksDetailsFetchingQry = "SELECT distinct bmod.block_id, " + "crs.full_name , " + "crs.course_server_id "
                + "from block_module bmod " + "JOIN blocks blks on " + "(bmod.block_id = blks.block_unique_id "
                + "and  bmod.topic_id= blks.topic_server_id) "
                + "join course crs on (crs.course_server_id= qz.course_id ) "
                + "join quiz qz on (qz.quiz_server_id =" + sqlLiteral(quizServerId) + ") " + "where bmod.activity_id="
                + sqlLiteral(quizServerId);
        ArrayList<ArrayList<String>> blocksData = ApplicationUtil.getInstance()
                .selectListFromQuery(blocksDetailsFetchingQry, context);
        return blocksData;
    }

    /**
     * Returns this topic's blocks for the current user as ScrollDto objects in insertion order,
     * ordered by sequence; on SQLException it logs and returns null.
     */
    public LinkedHashMap<String, ScrollDto> getBlocksDataFromTable(Context context) {
        String[] cols = null;
        if (ApplicationUtil.checkApplicationPackage(context)) {
            // In this branch the last array element carries two names, block_server_id and
            // is_sync, in one string, so is_sync is asked for only when checkApplicationPackage is
            // true.
            cols = new String[]{"block_unique_id", "summery",
                    "pause_in_second", "idle_time_spend", "weightage",
                    "block_server_id, is_sync",};
        } else {
            cols = new String[]{"block_unique_id", "summery",
                    "pause_in_second", "idle_time_spend", "weightage",
                    "block_server_id"};
        }

        String filter = " topic_server_id= " + sqlLiteral(mTopicId) + " AND user_Id="
                + sqlLiteral(ApplicationUtil.userId);
        DBAdapter adapter = DBAdapter.getInstance(context);
        LinkedHashMap<String, ScrollDto> dataValues = null;
        try {
            dataValues = adapter
                    .fetchScrollData("blocks", cols, filter, null,
                        null, null, "sequence", mTopicId);

            printLog.logValue("file list size in util", "" + dataValues.size());
        } catch (SQLException e) {
            printLog.logValue("expection in filelisting", "");
            printLog.logException(e);
        } finally {
            printLog.logValue("FileList finally", "");
        }

        return dataValues;
    }

    /**
     * Builds one TopicDetail per block of the topic: code is block_server_id, label block_name,
     * url summery, summary block_unique_id, subtitle course_server_id, caption is_sync and extra
     * the topic's own sequence.
     */
    public List<TopicDetail> getBlocksDetailsWithActivities(String topicServId) {
        // The LEFT JOIN keeps blocks whose topic row is absent; their topic sequence column comes
        // back null.
        String query = "SELECT block.block_server_id," + " block.block_name," + " block.summery "
                + ",block.sequence " + ", block.block_unique_id" + " , block.course_server_id"
                + " , block.is_sync " + ", " + "top.sequence " + "from blocks block " + "left join topic top on "
                + "(block.topic_server_id = top.topic_server_id)"
                + " where block.topic_server_id=" + sqlLiteral(topicServId);
        ArrayList<ArrayList<String>> fetchedBlockValues = ApplicationUtil.getInstance().selectListFromQuery(query,
                context);
        List<TopicDetail> outermostActivities = new ArrayList<>();
        TopicDetail block;
        if (fetchedBlockValues != null && fetchedBlockValues.size() > 0)
            for (int i = 0; i < fetchedBlockValues.size(); i++) {
                block = new TopicDetail();
                block.setCode(fetchedBlockValues.get(i).get(0));
                block.setLabel(fetchedBlockValues.get(i).get(1));
                block.setUrl(fetchedBlockValues.get(i).get(2));
                block.resetLegacyTwo(fetchedBlockValues.get(i).get(3));
                block.setSummary(fetchedBlockValues.get(i).get(4));
                block.setSubtitle(fetchedBlockValues.get(i).get(5));
                block.setCaption(fetchedBlockValues.get(i).get(6));
                block.setExtra(fetchedBlockValues.get(i).get(7));
                // Child activities are looked up by block_unique_id, held in summary, so each
                // block costs one more query.
                block.setTopics(new EventsEntity().getBlockActivityDetail(block.getSummary(), topicServId));
                outermostActivities.add(block);
            }
        return outermostActivities;
    }

    /**
     * Returns one row per distinct block of the topic with its note count.
     */
    public ArrayList<ArrayList<String>> getBlocksNotesOnTopic(String topicServId) {

        // COUNT of a column counts only non-null values, so a block with no joined notes gets 0
        // instead of being dropped; a block with three notes gives ["block_1", "3"].
        String query = "SELECT blks.block_unique_id," + "IFNULL(COUNT(note.block_unique_id),0) AS counts "
                + "FROM(SELECT DISTINCT block_unique_id,topic_server_id FROM blocks) blks "
                + "LEFT JOIN notes note ON (blks.topic_server_id = note.topic_id"
                + " AND blks.block_unique_id = note.block_unique_id ) WHERE blks.topic_server_id = " + sqlLiteral(topicServId)
                + " GROUP BY blks.block_unique_id";
        ArrayList<ArrayList<String>> fetchedBlockValues = ApplicationUtil.getInstance().selectListFromQuery(query,
                context);
        return fetchedBlockValues;
    }

    /**
     * Packs one block's timing data and the caller's start and end times into a JSON object for
     * the current user; a null scrollDto gives null.
     */
    public JSONObject getJsonObjectBlock(ScrollDto scrollDto, long startTime, long endTime, String topicId) {
        JSONObject jsonObjectBlock = null;
        if (scrollDto != null) {
            jsonObjectBlock = new JSONObject();
            try {
                jsonObjectBlock.put("topic_id", topicId);
                jsonObjectBlock.put("block_id", scrollDto.getBlockId());
                jsonObjectBlock.put("spend_time", scrollDto.getSpendTime());
                jsonObjectBlock.put("idle_time", scrollDto.getIdleTime());
                jsonObjectBlock.put("weightage", scrollDto.getWeightage());
                // Key names here are sent as written; whatever reads this JSON must use the same
                // names.
                jsonObjectBlock.put("star_time", startTime);
                jsonObjectBlock.put("end_time", endTime);
                jsonObjectBlock.put("user_id", ApplicationUtil.userId);
            } catch (JSONException e) {
                printLog.logException(e);
            }
        }
        return jsonObjectBlock;
    }

    public ArrayList<ArrayList<String>> getTopicBlockDetails(String topicId, String blockId) {
        String blocksDetailsFetchingQry = "SELECT b.block_name, t.topic_name ,b.block_server_id from blocks b "
                + "JOIN topic t ON " + "(t.topic_server_id = b.topic_server_id) " + "where  b.topic_server_id = "
                + sqlLiteral(topicId) + "AND b.block_unique_id = " + sqlLiteral(blockId.replace(" ", ""));
        ArrayList<ArrayList<String>> blocksData =
                ApplicationUtil.getInstance().selectListFromQuery(blocksDetailsFetchingQry, context);
        return blocksData;
    }

    /**
     * Returns one mixed list that callers tell apart by column 1: first the block's activities,
     * then notes, bookmarks and live classes, each tagged with a constant string.
     */
    public ArrayList<ArrayList<String>> getTopicBlockDetailsById(String topicId, String blockId, String code) {
        ArrayList<ArrayList<String>> dataList = new ArrayList<>();
        // Activity rows have five columns: activity_id, activity_type, content status, quiz
        // available_till and survey closed_time; the LEFT JOINs leave null in the columns of other
        // activity types.
        String blocksDetailsFetchingQry = "SELECT bmod.activity_id, bmod.activity_type , c.status ,"
                + " q.available_till, sur.closed_time " + " from block_module bmod "
                + "left join content c on (c.server_id = bmod.activity_id) "
                + "left join quiz q on ( q.quiz_server_id = bmod.activity_id ) "
                + "left join survey sur on ( sur.questionnaire_survey_id = bmod.activity_id ) "
                + "where bmod.topic_id=" + sqlLiteral(topicId) + " AND bmod.block_id =" + sqlLiteral(blockId);

        // Notes whose flag is 'delete' are left out.
        String noteDetailsById = "SELECT server_id, 'notes' as Constant from notes where  topic_id = " + sqlLiteral(topicId)
                + " AND  flag!='delete'  AND block_unique_id = "
                + sqlLiteral(blockId);

        String bookmarkDetailsByBlockId = "SELECT block_unique_id, 'bookmark' as Constant FROM "
                + "book_mark WHERE user_id = " + sqlLiteral(ApplicationUtil.userId)
                + " AND topic_id=" + sqlLiteral(topicId) + " AND  block_unique_id"
                + " = " + sqlLiteral(blockId);
        // Live classes are matched on the code argument, not on blockId.
        String liveClassDetailsById = "SELECT meeting_id, 'liveclass' as Constant FROM "
                + "training_data where topic_id = " + sqlLiteral(topicId) + " AND block_id"
                + " = " + sqlLiteral(code);

        ArrayList<ArrayList<String>> blocksData = ApplicationUtil.getInstance()
                .selectListFromQuery(blocksDetailsFetchingQry, context);

        try {
            long CurrentDate = ApplicationUtil.getCurrentUnixTime();
            // iterate backwards so that removing an expired activity does not skip the next one
            for(int index = blocksData.size() - 1; index >= 0; index--){
                 // A quiz stays only if it has an available_till that is not before now: with now
                 // 1000, available_till 900 is dropped and 1100 is kept.
                 if(blocksData.get(index).get(1).equalsIgnoreCase("quiz")){
                     if(blocksData.get(index).get(3) == null){
                         blocksData.remove(index);
                     }else{
                        if(Long.parseLong(blocksData.get(index).get(3)) < CurrentDate){
                            blocksData.remove(index);
                        }
                     }
                 }
                 else if(blocksData.get(index).get(1).equalsIgnoreCase("questionnaire")){
                     if(blocksData.get(index).get(4) == null){
                         blocksData.remove(index);
                     }else{
                         if(Long.parseLong(blocksData.get(index).get(4)) < CurrentDate){
                             blocksData.remove(index);
                         }
                     }
                 }
            }
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }

        ArrayList<ArrayList<String>> noteDetails = ApplicationUtil.getInstance().selectListFromQuery(noteDetailsById,
                context);
        ArrayList<ArrayList<String>> bookmarkDetails = ApplicationUtil.getInstance()
                .selectListFromQuery(bookmarkDetailsByBlockId, context);
        ArrayList<ArrayList<String>> contentDetails = new ArrayList<>();

        ArrayList<ArrayList<String>> liveClassDetails = ApplicationUtil.getInstance()
                .selectListFromQuery(liveClassDetailsById, context);
        
        // Order of addAll sets the order of the groups in the result.
        dataList.addAll(blocksData);
        dataList.addAll(noteDetails);
        dataList.addAll(bookmarkDetails);
        dataList.addAll(liveClassDetails);
        return dataList;
    }

    public ArrayList<ArrayList<String>> getTopicBlockDetailsByName(String topicId, String blockName) {
        String blocksDetailsFetchingQry = "SELECT b.block_unique_id, t.topic_name from blocks b "
                + "JOIN topic t ON " + "(t.topic_server_id = b.topic_server_id) " + "where  b.topic_server_id = '"
                + topicId.replace("'", "''") + "'" + " AND b.block_name = " + sqlLiteral(blockName);
        ArrayList<ArrayList<String>> blocksData = ApplicationUtil.getInstance()
                .selectListFromQuery(blocksDetailsFetchingQry, context);
        return blocksData;
    }

    /**
     * Runs the same lookup as checkIFVideo but returns the rows, which may be null or empty.
     */
    public ArrayList<ArrayList<String>> getVideoDataIFVideo(String serverId) {
        ArrayList<ArrayList<String>> contentValues = ApplicationUtil.getInstance().uploadListFromDB(
                        "content_video_mapping", new String[]{"server_id"},
                        "server_id=" + sqlLiteral(serverId), context);
        return contentValues;
    }

    /**
     * Result holds poll rows with five columns, ending in poll_opentime, followed by survey rows
     * with four; column 3 tags each row as 'poll' or 'questionnaire'.
     */
    public ArrayList<ArrayList<String>> getconferenceActivities(String confServId){
        ArrayList<ArrayList<String>> contentValues = new ArrayList<>();

        String qry1 = "SELECT poll.poll_server_id, poll.poll_name ,poll.poll_closetime ,'poll' as Constant,poll.poll_opentime"
                +" from conference_poll poll where poll.poll_event_id="+sqlLiteral(confServId);

        String qry2 = "SELECT q.quiz_server_id, q.name ,q.modified_time ,'quiz' as Constant"
                +" from quiz q where q.course_id="+sqlLiteral(confServId);

        String qry3 = "SELECT s.questionnaire_survey_id, s.survey_name ,s.modified_time ,'questionnaire' as Constant"
                +" from survey s where s.course_server_id="+sqlLiteral(confServId);

        String qry4 = "SELECT a.server_id, a.name ,a.modified_time ,'assignment' as Constant"
                +" from activities a where a.course="+sqlLiteral(confServId);

        ArrayList<ArrayList<String>> pollData = ApplicationUtil.getInstance().selectListFromQuery(qry1,
                context);
        ArrayList<ArrayList<String>> survData = ApplicationUtil.getInstance()
                .selectListFromQuery(qry3, context);

        contentValues.addAll(pollData);
        contentValues.addAll(survData);

        return contentValues;
    }

    /**
     * The long row id from the adapter is narrowed to int.
     */
    public int insertBlockInTable(String tableName, String nullColumnHack, ContentValues values, Context context) {

        DBAdapter adapter = DBAdapter.getInstance(context);
        return (int) adapter.insertRow(tableName, nullColumnHack, values, context);
    }

    /**
     * Sets this topic's completion for the current user to the average of its block percentages.
     */
    public void insertUpdateAnalyticsDataTopic(Context context) {
        try {

            // AVG over no rows is NULL, which fetchColumnFormTable turns into 0; block percentages
            // of 40, 75 and 90 average 68.33, and rounding up gives 69.
            int blockPercentage = fetchColumnFormTable(context,
                    "SELECT  avg(percentage)  FROM blocks where topic_server_id=" + sqlLiteral(mTopicId)
                            + "  and user_id = " + sqlLiteral(ApplicationUtil.userId));

            // Capping at 100 keeps topic_completion in the 0 to 100 range even if a stored block
            // value is above it.
            if (blockPercentage > 100) {
                blockPercentage = 100;
            }
            double duoble = (double)blockPercentage;

            ContentValues updatedPercentage = new ContentValues();
            // is_sync "N" flags the topic_user row as changed locally.
            updatedPercentage.put("is_sync", "N");
            updatedPercentage.put("topic_completion", Math.ceil(duoble));
            ApplicationUtil.getInstance().updateDataInDB("topic_user", updatedPercentage, context,
                    "topic_server_id=" + sqlLiteral(mTopicId) + "  and user_id = "
                            + sqlLiteral(ApplicationUtil.userId),
                    null);

        } catch (SQLException e) {
            printLog.logValue("expection in filelisting", "");
            printLog.logException(e);
        }

    }

    /**
     * Adds updatePercentage to one block's stored percentage for the current user, capped at 100.
     */
    public void insertUpdateBlockAnalyticsData(Context context, double updatePercentage, String blockUniqueId) {
        String[] cols = {"percentage"};

        try {

            DBAdapter adapter = DBAdapter.getInstance(context);
            ArrayList<ArrayList<String>> blockPercentageValues = adapter
                    .fetchRows("blocks", cols,
                            "topic_server_id= " + sqlLiteral(mTopicId) + " and block_unique_id = "
                                    + sqlLiteral(blockUniqueId) + " and user_id = " + sqlLiteral(ApplicationUtil.userId),
                            null, null, null, null);
            // Only the first matching row is read; with no match nothing is updated.
            if (blockPercentageValues != null && !blockPercentageValues.isEmpty()) {
                String blockPercent = blockPercentageValues.get(0).get(0);
                int blockpre = 0;
                // A stored 60 plus 12.5 gives 72.5, rounded up to 73; a stored 95 plus 10 is
                // capped at 100. A null stored value leaves blockpre at 0, which is written as is,
                // and a non-integer value makes Integer.parseInt throw.
                if (blockPercent != null)
                    blockpre = (int) Math.ceil(Integer.parseInt(blockPercent) + updatePercentage > 100 ? 100
                            : Integer.parseInt(blockPercent) + updatePercentage);
                int rowupdated = updateAnalyticDataInTable(context, "UPDATE blocks SET percentage = "
                        + blockpre + " WHERE topic_server_id= "
                        + sqlLiteral(mTopicId) + " and block_unique_id = " + sqlLiteral(blockUniqueId) + " and "
                        + "user_id = " + sqlLiteral(ApplicationUtil.userId));
                printLog.logValue("These columns are updated====", "" + rowupdated);
            }
        } catch (SQLException e) {
            printLog.logValue("expection in filelisting", "");
            printLog.logException(e);
        }

    }

    /**
     * The whole JSON array is stored as one text value in a new analytic_log row for the current
     * user, flagged is_sync "N".
     */
    public void saveAnalyticLogInDatabase(Context context, JSONArray jsonArray) {
        ContentValues cv = new ContentValues();
        cv.put("topic_log", jsonArray.toString());
        cv.put("user_id", ApplicationUtil.userId);
        cv.put("is_sync", "N");
        long insertId = ApplicationUtil.getInstance().saveCourseInDB("analytic_log", null, cv, context);
        printLog.logValue("updated value in Database ", "" + insertId);

    }

    /**
     * Runs a raw UPDATE statement and returns the count the adapter reports.
     */
    public int updateAnalyticDataInTable(Context context, String query) {

        DBAdapter adapter = DBAdapter.getInstance(context);
        return adapter.executeUpdateQuery(query);
    }

    /**
     * Updates a block found by block_server_id, taken from the TopicDetail code, with the name,
     * summary and modified time it carries.
     */
    public void updateConceptToDB(TopicDetail block, Context context) throws Exception {

        ContentValues noteValues = new ContentValues();
        noteValues.put("block_name", block.getLabel());
        noteValues.put("summery", block.getUrl());
        noteValues.put("modifiedtime", block.getNotes());
        // "E" here contrasts with the "N" that addConceptToDB writes for new blocks.
        noteValues.put("edit_or_delete", "E");

        ApplicationUtil.getInstance().updateDataInDB("blocks", noteValues, context,
                "block_server_id=" + sqlLiteral(block.getCode()), null);
    }
}
