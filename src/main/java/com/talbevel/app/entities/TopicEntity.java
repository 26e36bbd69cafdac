/*
 * Reads and updates one course topic and its attached content in the app's local SQLite database,
 * sending every query and write through the ApplicationUtil and DBAdapter helpers. The
 * constructors fill the topic id and Context fields, which many methods use as the topic filter
 * and as the database context. A caller must therefore pick a constructor that sets whatever the
 * chosen method reads. Some methods take their own Context or id parameter instead. Ids placed
 * into SQL text go through quote, which turns them into escaped string literals. The attachment
 * loaders merge content rows and page rows into one list of string rows, and the column positions
 * in that list depend on which query branch ran.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.talbevel.app.bean.TextItem2;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.DesHexCipher;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.AppLogger;

import java.util.ArrayList;

public class TopicEntity {

	/**
	 * Used by the methods that take no Context parameter. It stays null when the object is built
	 * with the id-only or no-arg constructor.
	 */
	private Context context;
	/**
	 * Topic key used in topic_server_id or topic_id filters. If it is null, quote renders it as
	 * the literal 'null', so the queries match no real topic rather than failing.
	 */
	private String mTopicId;
	/**
	 * Used by the attachment loaders. The Context-only constructor leaves it null, so those
	 * loaders need the (topicId, context) constructor, which also sets the context they query
	 * with.
	 */
	private AppLogger printLog;

	/**
	 * Sets only the context, leaving both mTopicId and printLog null.
	 */
	public TopicEntity(Context context){
		this.context = context;
	}

	/**
	 * Leaves context null, so this object suits only the methods that take their own Context.
	 */
	public TopicEntity(String mTopicId){
		this.mTopicId = mTopicId;
		printLog = new AppLogger().getInstance();
	}

	public TopicEntity(){
		printLog = new AppLogger().getInstance();
	}

	/**
	 * The only constructor that sets the id, the context and the logger together.
	 */
	public TopicEntity(String topicId,Context context){
		this.mTopicId = topicId;
		this.context = context;
		printLog = new AppLogger().getInstance();
	}

	/**
	 * Returns the decrypted topic_summury of the topic whose topic_server_id is mTopicId. It
	 * returns an empty string when no row matches or the stored value is null, because
	 * dectopicContent keeps its initial value in those cases. Decryption errors propagate to the
	 * caller. This method uses the context parameter, not the field.
	 */
	public String getTopicSummary(Context context)throws Exception{
		String topicContent = "";
		String encTopicContent	= "";
		String dectopicContent	= "";
		ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
		dataList = ApplicationUtil.getInstance().uploadListFromDB("topic",new String[]{"topic_summury"},"topic_server_id="+quote(mTopicId),context);
		if(dataList!=null && !dataList.isEmpty()){
			// Only the first column of the first row is read, and any further matching rows are
			// ignored.
			encTopicContent=dataList.get(0).get(0);
			System.out.println("encrypted topic content value is---> "+encTopicContent);
			if(encTopicContent!=null)
				dectopicContent=DesHexCipher.decrypt(encTopicContent);
			topicContent=dectopicContent;
			System.out.println("topic content change inside get summary method---->"+topicContent);
		}
		return topicContent;
	}

	/**
	 * Adds spentTimeSeconds to the current user's stored reading time for this topic and raises
	 * read_count by one. It also sets is_read, clears is_sync to 'N' and stamps pre_use_time with
	 * the current Unix time. The read and the write both use the context field.
	 */
	public void updateTopicReadStatus(long spentTimeSeconds)throws Exception{
		ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
		dataList = ApplicationUtil.getInstance().uploadListFromDB("topic_user",new String[]{"spenttime_topic_read, read_count"},"topic_server_id="+quote(mTopicId)+" AND user_id ="+quote(ApplicationUtil.userId),context);
		long previousSpentTime=0;
		int previousReadCount=0;
		if(dataList!=null  && !dataList.isEmpty()){
			// Each non-blank value overwrites the earlier one, so when several rows match, the
			// last row holding a value wins for each column. Empty text, null and the text "null"
			// keep the default 0.
			for(int i=0;i<dataList.size(); i++){
				ArrayList<String> columnList = dataList.get(i);
				String spentTime = columnList.get(0);
				String readCount = columnList.get(1);
				if(spentTime!=null && !spentTime.equals("") && !spentTime.equals("null"))
					previousSpentTime = Long.parseLong(spentTime);
				if(readCount!=null && !readCount.equals("") && !readCount.equals("null"))
					previousReadCount = Integer.parseInt(readCount);
			}
		}
		long totalSpentTime = spentTimeSeconds;
		System.out.println("topic content topicReadTime is--.> "+previousSpentTime);
		// A negative stored time is discarded, and only the new seconds are kept. Example: stored
		// 120 plus 30 gives 150, while stored -5 plus 30 gives 30.
		if(previousSpentTime>=0){
			totalSpentTime = previousSpentTime+spentTimeSeconds;
		}
		// Example: read_count 2 becomes 3. With no existing row the count starts at 1.
		int totalreadCount = previousReadCount+1;
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("pre_use_time", ApplicationUtil.getCurrentUnixTime());
		mContentValues.put("is_read", 1);
		mContentValues.put("spenttime_topic_read", totalSpentTime);
		mContentValues.put("is_sync", "N");
		mContentValues.put("read_count", totalreadCount);
		// The write is an update keyed on topic and user, so no topic_user row is created here.
		// When none exists, rowsUpdated is 0 and nothing is stored.
		int rowsUpdated = ApplicationUtil.getInstance().updateDataInDB("topic_user", mContentValues,context,"topic_server_id="+quote(mTopicId)+" AND user_id ="+quote(ApplicationUtil.userId), null);
		System.out.println("topic content topicReadTime is--.> "+rowsUpdated +"--"+totalSpentTime+"--"+totalreadCount);
	}

	/**
	 * Renames the topic whose topic_server_id is item.getText1() to item.getText4() and marks
	 * edit_or_delete 'E'. It returns true whenever updateDataInDB returns without throwing,
	 * however many rows changed.
	 */
	public boolean updateTopicToDB(TextItem2 item,Context context)throws Exception{
		boolean isUpdated=false;
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("topic_name",item.getText4());
		mContentValues.put("edit_or_delete","E");
		ApplicationUtil.getInstance().updateDataInDB("topic", mContentValues, context, " topic_server_id="+quote(item.getText1()), null);
		isUpdated=true;
		return isUpdated;
	}

	/**
	 * Inserts a topic built from item, where text2 is the course server id, text4 the name and
	 * text5 the summary, which is stored encrypted. The topic goes at the end of its course's
	 * sequence. Its topic_server_id is then derived from the new local row id, and a matching
	 * topic_user row is added for the current user. The derived id is returned as text, and the
	 * context field is used throughout.
	 */
	public String addTopicToDB(TextItem2 item)throws Exception{
		long topicId=0;
		String privateTopicId="";
		if(item!=null){
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("course_server_id", item.getText2());
			mContentValues.put("topic_name",item.getText4());
			mContentValues.put("visible","1");
			mContentValues.put("starttime", 0);
			mContentValues.put("endtime", 0);
			mContentValues.put("modified_time",0);
			mContentValues.put("is_sync",0);
			mContentValues.put("edit_or_delete","N");
			// If encryption fails, the error is only logged and the topic is still inserted
			// without a topic_summury value.
			try{
				mContentValues.put("topic_summury",DesHexCipher.encrypt(item.getText5()));
			}catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			}
			// Sequence continues from the highest sequence among this course's topics. Example: a
			// maximum of 4 gives 5, and a null result gives 1. Non-numeric text makes parseInt
			// throw before any insert.
			String sequence = DBAdapter.getInstance(context).getSingleValue("topic", new String[]{"MAX(sequence)"},"course_server_id="+quote(item.getText2())+" ");
			if(sequence!=null){
				int currentSequence = Integer.parseInt(sequence);
				mContentValues.put("sequence", currentSequence+1);
			}else{
				mContentValues.put("sequence", 1);
			}
			// saveCourseInDB returns the new row's topic_id. Only a positive id leads to the two
			// follow-up writes.
			topicId=ApplicationUtil.getInstance().saveCourseInDB("topic",null, mContentValues,context);
			if(topicId>0){
				ContentValues mContentValues1 = new ContentValues();
				// The server id combines the constant MAKE_LOCAL_SERVER_ID_DIFFRENCE with the
				// local topic_id. The topic_user row below is written with the same combination,
				// so the two rows stay linked.
				mContentValues1.put("topic_server_id", ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE+topicId);
				ApplicationUtil.getInstance().updateDataInDB("topic", mContentValues1,context, "topic_id="+topicId,null);

				ContentValues mContentValues2 = new ContentValues();
				mContentValues2.put("user_id", ApplicationUtil.userId);
				mContentValues2.put("topic_server_id", ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE+topicId);
				// topic_user starts unsynced with completion "0", the row that
				// updateTopicReadStatus and updateTopicCompletionDB later update.
				mContentValues2.put("is_sync", "N");
				mContentValues2.put("'topic_completion'", "0");
				ApplicationUtil.getInstance().saveCourseInDB("topic_user",null, mContentValues2,context);
			}
		}
		// When item is null or the insert gave no positive id, topicId is still 0 here. The
		// returned id is then derived from 0.
		privateTopicId=String.valueOf(topicId+ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE);
		return privateTopicId;

	}

	/**
	 * Returns true when a blocks row with block_unique_id equal to id exists under this topic. A
	 * null or empty column value counts as absent.
	 */
	public boolean checkBlockExists(Context context,String id){
		String columnValue = ApplicationUtil.getInstance().getColumnFormTable(context, "blocks", new String[] {"block_unique_id"}, "block_unique_id = "+quote(id)+" and topic_server_id="+quote(mTopicId));
		if(columnValue==null || columnValue.isEmpty()){
			return false;
		}
		return true;
	}

	/**
	 * Returns this topic's visible content rows with status 1, ordered by sequence. Each row is
	 * left-joined with its resource lock row, so the lock columns are null when no lock exists.
	 * Column 4 is server_id.
	 */
	public ArrayList<ArrayList<String>>getAttachedFileDetail(){
		String fileQuery = "SELECT distinct content.name , content.file_name, content.cmid, topic_id , server_id,content.file_size,content.mod_name, content.file_url_local, loc.module_name, loc.is_access, loc.lock_message,content.file_url "
				+ " FROM content content  left join lock_module loc on(content.server_id =loc.lock_server_id  and loc.module_name = 'resource' ) where status=1 and visible=1 and topic_id="+quote(mTopicId)
				+ " ORDER BY sequence";
		return ApplicationUtil.getInstance().selectListFromQuery(fileQuery, context);
	}

	/**
	 * Returns visible scorm rows that are either inside their availability window now or have both
	 * bounds 0. A null where covers all topics, and any non-null where narrows the result to this
	 * topic. The text of where is never placed into the query.
	 */
	public ArrayList<ArrayList<String>> loadTopicScorm(String where)throws Exception{
		ArrayList<ArrayList<String>> scorm = new ArrayList<ArrayList<String>>();
		String queryScrom = "";
		if(where==null){
			queryScrom = "select * from scorm where visible=1 AND ((available_from<="+ApplicationUtil.getCurrentUnixTime()+" AND available_till>="+ApplicationUtil.getCurrentUnixTime()+") OR (available_from=0 AND available_till=0))";
		}else{
			queryScrom = "select * from scorm where visible=1 AND ((available_from<="+ApplicationUtil.getCurrentUnixTime()+" AND available_till>="+ApplicationUtil.getCurrentUnixTime()+") OR (available_from=0 AND available_till=0)) and topicid="+quote(mTopicId);
		}
		ArrayList<ArrayList<String>> contentDataList = ApplicationUtil.getInstance().selectListFromQuery(queryScrom, context);
		// Rows are copied into a fresh list, so an empty result yields an empty list rather than
		// null.
		if(contentDataList!=null && !contentDataList.isEmpty()){
			for(int i=0; i< contentDataList.size(); i++){
				scorm.add(contentDataList.get(i));
			}
		}else{
			System.out.println("scorm list is empty");
		}
		return scorm;
	}

	/**
	 * Builds this topic's attachment list. Content rows come first, deduplicated and kept only for
	 * resource, url or no mod_name, followed by every visible page row. In both query branches
	 * column 2 is cmid, column 4 is content_id and column 7 is mod_name, the positions the loops
	 * below read.
	 */
	public ArrayList<ArrayList<String>> loadTopicAttachments(){
		ArrayList<ArrayList<String>> attachments = new ArrayList<ArrayList<String>>();		
		String fileQuery = "";
		if(ApplicationUtil.checkApplicationPackage(context)){ // CHECKING FOR PACKAGE
			fileQuery = "SELECT distinct content.name , content.file_name, content.cmid, topic_id , content.content_id,content.status,content.file_size,content.mod_name, content.file_url_local, loc.module_name, loc.is_access, loc.lock_message,content.file_url,s.module_name "
					+ " FROM content left join sync_table s on content.content_id=s.content_id left join lock_module loc on(content.server_id =loc.lock_server_id  and loc.module_name = 'resource' ) where visible=1 and topic_id="+quote(mTopicId)
					+ " ORDER BY sequence";
		}else{
			// This branch adds video_count, the same per-topic count on every row, plus block
			// membership and last played time. The extra joins can yield several rows per content
			// item, which the deduplication pass collapses.
			fileQuery = " SELECT distinct cont.name , cont.file_name, cont.cmid, cont.topic_id , cont.content_id,cont.status,cont.file_size,cont.mod_name, cont.file_url_local, loc.module_name,  loc.is_access, loc.lock_message,cont.file_url,"
					+ "(select count(file_name) from content where topic_id="+quote(mTopicId)+" and file_ext='video') as video_count  "
					+ " ,blockmod.block_id, blk.block_server_id,va.last_played_time FROM content cont  left join lock_module loc on(cont.server_id =loc.lock_server_id  and loc.module_name = 'resource' ) left JOIN block_module blockmod ON (blockmod.activity_id = cont.server_id "
					+ "\n  and blockmod.activity_type = cont.mod_name)  left join blocks  blk ON (blk.block_unique_id=blockmod.block_id and blk.topic_server_id=cont.topic_id) left join video_analytic va ON(cont.server_id=va.video_id) where visible=1 and cont.topic_id="+quote(mTopicId)+" ORDER BY cont.sequence";
		}
		ArrayList<ArrayList<String>> contentDataList = ApplicationUtil.getInstance().selectListFromQuery(fileQuery, context);
		printLog.logValue("Query file ", "query for file list---> "+fileQuery);
		Log.w("Robin Query file ", "query for file list---> "+fileQuery);
		printLog.logValue("element size value is", "file element size---> "+contentDataList.size());
		Log.w("Robin element size value", "file element size---> "+contentDataList.size());
		printLog.logValue("finding number of video from topic ","file count");
		// Page rows use their own layout. Page rows hold modname at column 7 and page_id at both
		// columns 2 and 4, where content rows have cmid and content_id.
		String contentPageQuery = "SELECT page_name, course_id,page_id, page.topic_id, page_id, description, content, modname,modname, Visible_status, loc.module_name, loc.is_access, loc.lock_message ,page.Visible_status from page_list page left join lock_module loc on(page.page_id =loc.lock_server_id and loc.module_name = 'page'  )  where Visible_status=1 and topic_id = "+quote(mTopicId)+"  order by sequence";
		ArrayList<ArrayList<String>> pageElementList = ApplicationUtil.getInstance().selectListFromQuery(contentPageQuery, context);
		printLog.logValue("query for attachment list....","query for page list---> "+contentPageQuery);
		printLog.logValue("page element list === ", "page element size---> "+pageElementList.size());
		if(contentDataList!=null && !contentDataList.isEmpty()){
			// Remove duplicate rows, by content id or else by cmid.
			for(int i=0;i<contentDataList.size();i++){
				// Quadratic pass that keeps the first row of each group. A row with a real
				// content_id (not null and not the text "null") removes later rows with the same
				// content_id, and otherwise later rows with the same cmid are removed. The j--
				// re-checks the row that shifted into slot j. Example: content_ids 5, 5, 7 become
				// 5, 7.
				for (int j = i + 1; j < contentDataList.size(); j++) {

					if (contentDataList.get(i).get(4) != null
							&& !contentDataList.get(i).get(4).equals("null")) {
						if (contentDataList.get(i).get(4)
								.equals(contentDataList.get(j).get(4))) {
							contentDataList.remove(j);
							j--;
						}
					} else {
						if (contentDataList.get(i).get(2)
								.equals(contentDataList.get(j).get(2))) {
							contentDataList.remove(j);
							j--;
						}
					}
				}
			}
			// The two conditions exclude each other, so no row is added twice, and rows with any
			// other mod_name are dropped.
			for(int i=0; i<contentDataList.size(); i++){
				if(contentDataList.get(i).get(7)!=null && (contentDataList.get(i).get(7).equals("resource")||contentDataList.get(i).get(7).equals("url")))
					attachments.add(contentDataList.get(i));
				if(contentDataList.get(i).get(7)==null)
					attachments.add(contentDataList.get(i));
			}
		}else{
			System.out.println("attachment activity list is empty");
		}	
		// Pages are appended after all content rows, with no deduplication or mod_name filter.
		if(pageElementList!=null){
			//Add Page Object in a list.
			for(int i=0;i<pageElementList.size();i++){
				attachments.add(pageElementList.get(i));
			}
		}
		return attachments;
	}

	/**
	 * Page rows are read for every topic id in attachmentIds. Outside the package build, the
	 * content rows of type resource, page or url come from those ids too. In the package build the
	 * content query ignores the list and reads only mTopicId. This overload removes no duplicates.
	 */
	public ArrayList<ArrayList<String>> loadTopicAttachments(ArrayList<String> attachmentIds)throws Exception{
		attachmentIds.size();
		ArrayList<ArrayList<String>> attachments = new ArrayList<ArrayList<String>>();

		String where="", pageWhere="";
		// Builds an OR chain of topic_id tests for the two queries. Example: ids "7" and "9" give
		// content.topic_id = '7' or content.topic_id = '9', with a matching chain on
		// page.topic_id.
		if(attachmentIds!=null && attachmentIds.size()>0){
			for(int i = 0; i< attachmentIds.size(); i++){
				if(i>0 && !where.equalsIgnoreCase(""))
					where=where+" or ";
				if(i>0 && !pageWhere.equalsIgnoreCase(""))
					pageWhere=pageWhere+" or ";
				if(attachmentIds.get(i)!=null && !attachmentIds.get(i).isEmpty()){
					where = where+" content.topic_id = "+quote(attachmentIds.get(i));
					pageWhere = pageWhere+" page.topic_id = "+quote(attachmentIds.get(i));
				}
			}
		}

		// With no ids the clause becomes 0, which SQLite treats as false, so no rows match rather
		// than every row.
		if(where.equalsIgnoreCase(""))
			where = "0";
		if(pageWhere.equalsIgnoreCase(""))
			pageWhere = "0";
		// This query and the package query return different column layouts, for example status is
		// last here, so row positions depend on the build.
		String fileQuery1 = "  SELECT distinct content.name , content.file_name, content.cmid ,content.topic_id, server_id,content.file_size,content.mod_name,"
				+ "content.file_url_local,content.file_url,status from content where ("+where+ ") and (mod_name='resource'or mod_name = 'page' or mod_name = 'url')and visible='1'";

		String fileQuery = "";
		if(ApplicationUtil.checkApplicationPackage(context)){ // CHECKING FOR PACKAGE
			fileQuery = "  SELECT distinct content.name , content.file_name, content.cmid ,content.topic_id, server_id,content.file_size,content.mod_name, "
					+ " content.file_url_local, loc.module_name, loc.is_access, loc.lock_message,content.file_url, (select count(file_name) from content where topic_id= "+quote(mTopicId)+"  and blockmod.block_id='block_1' ) as video_count,blockmod.block_id,blk.block_server_id "
					+ "FROM content content  left JOIN block_module blockmod ON (blockmod.activity_id = content.server_id  and blockmod.activity_type = content.mod_name)  left join lock_module loc on(content.server_id =loc.lock_server_id  and loc.module_name = 'resource' ) left join blocks  blk ON (blk.block_unique_id=blockmod.block_id and blk.topic_server_id=content.topic_id) where status=1  and visible=1 and content.topic_id="+quote(mTopicId)+" ORDER BY content.sequence";
		}else{
			fileQuery = fileQuery1;
		}
		ArrayList<ArrayList<String>> contentDataList = ApplicationUtil.getInstance().selectListFromQuery(fileQuery, context);
		printLog.logValue("element size value is", "file element size---> "+contentDataList.size());
		String contentPageQuery = "SELECT page_name, course_id, page_id, page.topic_id, description, content, modname, Visible_status, loc.module_name, loc.is_access, loc.lock_message from page_list page left JOIN block_module blockmod ON (blockmod.activity_id = page.page_id and page.topic_id=blockmod.topic_id)  left join lock_module loc on(page.page_id =loc.lock_server_id and loc.module_name = 'page'  )  where Visible_status=1 and ("+pageWhere+")  order by sequence";
		ArrayList<ArrayList<String>> pageElementList = ApplicationUtil.getInstance().selectListFromQuery(contentPageQuery, context);  
		printLog.logValue("query for attachment list....","query for page list---> "+contentPageQuery);
		printLog.logValue("page element list === ", "page element size---> "+pageElementList.size());
		if(contentDataList!=null && !contentDataList.isEmpty()){
			//Add Other Modules data in a list.
			for(int i=0; i<contentDataList.size(); i++){
				attachments.add(contentDataList.get(i));
			}
		}else{
			System.out.println("attachment activity list is empty");
		}	
		if(pageElementList!=null){
			//Add Page Object in a list.
			for(int i=0;i<pageElementList.size();i++){
				attachments.add(pageElementList.get(i));
			}
		}
		return attachments;	
	}

	/**
	 * Same merge as loadTopicAttachments, limited to the content and pages that block_module links
	 * to blockUniqueID. Unlike loadTopicAttachments, here the sync_table and video_analytic joins
	 * are used when checkApplicationPackage returns false.
	 */
	public ArrayList<ArrayList<String>> loadTopicAttachmentsForBlock(String blockUniqueID)throws Exception{
		ArrayList<ArrayList<String>> attachments = new ArrayList<ArrayList<String>>();		
		String fileQuery = "";
		if(!ApplicationUtil.checkApplicationPackage(context)){ // CHECKING FOR PACKAGE
			// Testing blockmod.block_id in the WHERE clause drops rows with no block link, so the
			// left join to block_module acts as an inner join.
			fileQuery = "  SELECT distinct content.name , content.file_name, content.cmid ,content.topic_id, content.content_id,content.status,content.file_size,content.mod_name, "
					+ " content.file_url_local, loc.module_name, loc.is_access, loc.lock_message,content.file_url,s.module_name, (select count(file_name) from content where topic_id= "+quote(mTopicId)+"  and blockmod.block_id='block_1' ) as video_count,blockmod.block_id,blk.block_server_id,"
					+ " va.last_played_time FROM content left join sync_table s on content.content_id=s.content_id left JOIN block_module blockmod ON (blockmod.activity_id = content.server_id  and blockmod.activity_type = content.mod_name)  left join lock_module loc on(content.server_id =loc.lock_server_id  and loc.module_name = 'resource' ) left join blocks  blk ON (blk.block_unique_id=blockmod.block_id and blk.topic_server_id=content.topic_id)"
					+ " left join video_analytic va ON(content.server_id=va.video_id) where visible=1 and content.topic_id="+quote(mTopicId)+" and blockmod.block_id="+quote(blockUniqueID)+" ORDER BY content.sequence";

		}else{
			fileQuery = "  SELECT distinct content.name , content.file_name, content.cmid ,content.topic_id, content_id,content.status,content.file_size,content.mod_name, "
					+ " content.file_url_local, loc.module_name, loc.is_access, loc.lock_message,content.file_url, (select count(file_name) from content where topic_id= "+quote(mTopicId)+"  and blockmod.block_id='block_1' ) as video_count,blockmod.block_id,blk.block_server_id "
					+ "FROM content content  left JOIN block_module blockmod ON (blockmod.activity_id = content.server_id  and blockmod.activity_type = content.mod_name)  left join lock_module loc on(content.server_id =loc.lock_server_id  and loc.module_name = 'resource' ) left join blocks  blk ON (blk.block_unique_id=blockmod.block_id and blk.topic_server_id=content.topic_id) where  visible=1 and content.topic_id="+quote(mTopicId)+" and blockmod.block_id="+quote(blockUniqueID)+" ORDER BY content.sequence";
		}
		ArrayList<ArrayList<String>> contentDataList = ApplicationUtil.getInstance().selectListFromQuery(fileQuery, context);
		printLog.logValue("Query file ", "query for file list---> "+fileQuery);
		Log.w("Block Query file ", "query for file list---> "+fileQuery);
		printLog.logValue("element size value is", "file element size---> "+contentDataList.size());
		Log.w("Block element size", "file element size---> "+contentDataList.size());
		// DISTINCT removes page rows duplicated by the block_module join. Column 4 repeats page_id
		// as in the other page queries.
		String contentPageQuery = "SELECT DISTINCT page_name, course_id, page_id, page.topic_id, page_id, description, content, modname, Visible_status, loc.module_name, loc.is_access, loc.lock_message from page_list "
				+ "page left JOIN block_module blockmod ON (blockmod.activity_id = page.page_id and page.topic_id=blockmod.topic_id)  left join lock_module loc on(page.page_id =loc.lock_server_id and loc.module_name = 'page'  )  where Visible_status=1 and page.topic_id = "+quote(mTopicId)+" and "
				+ "blockmod.block_id="+quote(blockUniqueID)+"  order by sequence";
		ArrayList<ArrayList<String>> pageElementList = ApplicationUtil.getInstance().selectListFromQuery(contentPageQuery, context);  
		printLog.logValue("query for attachment list....","query for page list---> "+contentPageQuery);
		printLog.logValue("page element list === ", "page element size---> "+pageElementList.size());
		if(contentDataList!=null && !contentDataList.isEmpty()){
			// Same first-row-wins deduplication as loadTopicAttachments: by content_id at column
			// 4, or by cmid at column 2 when content_id is missing.
			for(int i=0;i<contentDataList.size();i++){
				for(int j=i+1;j<contentDataList.size();j++){

					if(contentDataList.get(i).get(4) != null && !contentDataList.get(i).get(4).equals("null")){
						if(contentDataList.get(i).get(4).equals(contentDataList.get(j).get(4))){
							contentDataList.remove(j);										
							j--;
						}
					}
					else{
						if(contentDataList.get(i).get(2).equals(contentDataList.get(j).get(2))){
							contentDataList.remove(j);										
							j--;
						}
					}
				}
			}

			// Keeps resource, url and null mod_name rows and drops the rest, after deduplication
			// so each kept row appears once.
			for(int i=0; i<contentDataList.size(); i++){				
				if(contentDataList.get(i).get(7)!=null && (contentDataList.get(i).get(7).equals("resource")||contentDataList.get(i).get(7).equals("url"))){
					attachments.add(contentDataList.get(i));
				}
				if(contentDataList.get(i).get(7)==null)
					attachments.add(contentDataList.get(i));
			}
		}else{
			System.out.println("attachment activity list is empty");
		}	
		if(pageElementList!=null){
			//Add Page Object in a list.
			for(int i=0;i<pageElementList.size();i++){
				attachments.add(pageElementList.get(i));
			}
		}
		return attachments;
	}



	/**
	 * Runs the per-topic merge for each visible topic of courseServerId in turn. The result is
	 * grouped by topic, each topic's content rows followed by its pages, in the order the topic
	 * query returns the topics.
	 */
	public ArrayList<ArrayList<String>> loadTopicAttachmentsWithCourseList(String courseServerId)throws Exception{
		String topicIDQuery="select topic_server_id from topic where course_server_id="+quote(courseServerId)+" and visible=1";
		ArrayList<ArrayList<String>> attachments = new ArrayList<ArrayList<String>>();	
		ApplicationUtil instance = ApplicationUtil.getInstance();
		ArrayList<ArrayList<String>> topicList = instance.selectListFromQuery(topicIDQuery, context);
		if(topicList!=null && !topicList.isEmpty()){
			for(int topicCount=0;topicCount<topicList.size();topicCount++){
				String fileQuery = "";
				if(ApplicationUtil.checkApplicationPackage(context)){ // CHECKING FOR PACKAGE
					// Here column 4 is server_id, not content_id, and sync_table is joined on
					// server_id. The deduplication below therefore keys on server ids.
					fileQuery = "SELECT distinct content.name , content.file_name, content.cmid, topic_id , content.server_id,content.status,content.file_size,content.mod_name, content.file_url_local, loc.module_name, loc.is_access, loc.lock_message,content.file_url,s.module_name "
							+ " FROM content left join sync_table s on content.server_id=s.server_id left join lock_module loc on(content.server_id =loc.lock_server_id  and loc.module_name = 'resource' ) where visible=1 and topic_id="+quote(topicList.get(topicCount).get(0))+" ORDER BY sequence";
				}else{
					fileQuery = " SELECT distinct cont.name , cont.file_name, cont.cmid, cont.topic_id , cont.server_id,cont.status,cont.file_size,cont.mod_name, cont.file_url_local, loc.module_name, "
							+ " loc.is_access, loc.lock_message,cont.file_url,(select count(file_name) from content where topic_id="+quote(topicList.get(topicCount).get(0))+" and file_ext='video') as video_count  "
							+ " ,blockmod.block_id, blk.block_server_id,va.last_played_time FROM content cont  left join lock_module loc on(cont.server_id =loc.lock_server_id  and loc.module_name = 'resource' ) left JOIN block_module blockmod ON (blockmod.activity_id = cont.server_id "
							+ "\n  and blockmod.activity_type = cont.mod_name)  left join blocks  blk ON (blk.block_unique_id=blockmod.block_id and blk.topic_server_id=cont.topic_id)"
							+ " left join video_analytic va ON(cont.server_id=va.video_id) where visible=1 and cont.topic_id="+quote(topicList.get(topicCount).get(0))+" ORDER BY cont.sequence";
				}				
				ArrayList<ArrayList<String>> contentDataList = instance.selectListFromQuery(fileQuery, context);
				String contentPageQuery = "SELECT page_name, course_id, page_id, topic_id, description, content, modname,modname, Visible_status, loc.module_name, loc.is_access, loc.lock_message ,page.Visible_status "
						+ "from page_list page left join lock_module loc on(page.page_id =loc.lock_server_id and loc.module_name = 'page'  )  "
						+ "where Visible_status=1 and topic_id = "+quote(topicList.get(topicCount).get(0))+"  order by sequence";
				ArrayList<ArrayList<String>> pageElementList = instance.selectListFromQuery(contentPageQuery, context);  

				if(contentDataList!=null && !contentDataList.isEmpty()){
					for(int i=0;i<contentDataList.size();i++){
						// Compares only server_id at column 4, with no cmid fallback. Rows from
						// different topics are never compared, because the pass runs per topic.
						for(int j=i+1;j<contentDataList.size();j++){
							if(contentDataList.get(i).get(4).equals(contentDataList.get(j).get(4))){
								contentDataList.remove(j);										
								j--;
							}
						}
					}
					for(int i=0; i<contentDataList.size(); i++){
						if(contentDataList.get(i).get(7)!=null && (contentDataList.get(i).get(7).equals("resource") || contentDataList.get(i).get(7).equals("url")))
							attachments.add(contentDataList.get(i));
						if(contentDataList.get(i).get(7)==null)
							attachments.add(contentDataList.get(i));
					}
				}else{
					System.out.println("attachment activity list is empty");
				}	
				if(pageElementList!=null){
					for(int i=0;i<pageElementList.size();i++){
						attachments.add(pageElementList.get(i));
					}
				}

			}

		}else{
			System.out.println("attachment topic list is empty");
		}	
		return attachments;
	}



	/**
	 * Returns the local_url of each sync_image row for topicID whose quiz_serverid is '0', in
	 * query order. The list is empty when there are none.
	 */
	public ArrayList<String> getCourseTopicImagePath(String topicID,Context context){
		System.out.println("encryption topicId is--->"+topicID);
		ArrayList<String> topicImagePath = new ArrayList<String>();
		ArrayList<ArrayList<String>> courseDataList = new ArrayList<ArrayList<String>>();
		courseDataList = ApplicationUtil.getInstance().uploadListFromDB("sync_image",new String[]{"local_url"},"topic_id="+quote(topicID)+" and quiz_serverid='0'",context);
		System.out.println("courseDataList is-----> "+courseDataList.size());
		if(courseDataList!=null && !courseDataList.isEmpty()){
			System.out.println("encryption this topic has imaages");
			for(int index = 0; index< courseDataList.size();index++){
				String topic_image_path =  courseDataList.get(index).get(0);
				System.out.println("encryption topic image path is----> "+topic_image_path);
				topicImagePath.add(topic_image_path);
			}
		}
		return topicImagePath;

	}


	/**
	 * Returns the local_url of every sync_image row for pageID, with no quiz filter. The list is
	 * empty when there are none.
	 */
	public ArrayList<String> getPageImagePath(String pageID,Context context){
		System.out.println("page encryption page is--->"+pageID);
		ArrayList<String> pageImagePath = new ArrayList<String>();
		ArrayList<ArrayList<String>> courseDataList = new ArrayList<ArrayList<String>>();
		courseDataList = ApplicationUtil.getInstance().uploadListFromDB("sync_image",new String[]{"local_url"},"page_id="+quote(pageID),context);
		System.out.println("page course DataList is-----> "+courseDataList.size());
		if(courseDataList!=null && !courseDataList.isEmpty()){
			System.out.println("page encryption this pages has imaages");
			for(int index = 0; index< courseDataList.size();index++){
				String page_image_path =  courseDataList.get(index).get(0);
				System.out.println("page encryption event image path is----> "+page_image_path);
				pageImagePath.add(page_image_path);
			}
		}
		return pageImagePath;

	}

	/**
	 * Sets status on the scorm row whose id is selectedFileList.get(0), the only element read. A
	 * non-null dirName is also stored as file_url_local, and a null one leaves the stored path
	 * unchanged.
	 */
	public void updateScormToDB(ArrayList<String> selectedFileList,String dirName,int status, Context context)throws Exception{
		if(dirName!=null){
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("status",status);
			mContentValues.put("file_url_local",dirName);
			ApplicationUtil.getInstance().updateDataInDB("scorm", mContentValues, context, "id ="+quote(selectedFileList.get(0)), null);

		}else{
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("status",status);
			ApplicationUtil.getInstance().updateDataInDB("scorm", mContentValues, context, "id ="+quote(selectedFileList.get(0)), null);

		}
	}

	/**
	 * Writes status to the resource's content row and its sync_table row, both keyed by the
	 * content_id at index 4 of selectedFileList. It returns true only when each update changed at
	 * least one row. Both branches run the same statements.
	 */
	public boolean updateAttachmentToDB(ArrayList<String> selectedFileList,int status, Context context)throws Exception{
		boolean isupdate=false;
		int contentRows=0;
		int syncRows=0;
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("status",status);
		if(ApplicationUtil.checkApplicationPackage(context)){
			contentRows = ApplicationUtil.getInstance().updateDataInDB("content", mContentValues, context, " mod_name = 'resource' AND content_id ="+quote(selectedFileList.get(4)), null);
			// Added after the content update, so this reused ContentValues also zeroes
			// downloaded_file_size in sync_table only.
			mContentValues.put("downloaded_file_size",0);
			syncRows = ApplicationUtil.getInstance().updateDataInDB("sync_table", mContentValues, context, " module_name = 'resource' AND content_id ="+quote(selectedFileList.get(4)), null);
		}else{
			contentRows = ApplicationUtil.getInstance().updateDataInDB("content", mContentValues, context, " mod_name = 'resource' AND content_id ="+quote(selectedFileList.get(4)), null);
			mContentValues.put("downloaded_file_size",0);
			syncRows = ApplicationUtil.getInstance().updateDataInDB("sync_table", mContentValues, context, " module_name = 'resource' AND content_id ="+quote(selectedFileList.get(4)), null);
		}
		if(contentRows!=0 && syncRows!=0)
			isupdate=true;
		return isupdate;
	}

	/**
	 * Resets every resource whose status is 2 back to 0 in content and in sync_table alike.
	 */
	public void updateWholeAttachmentToDB(Context context)throws Exception{
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("status",0);
		ApplicationUtil.getInstance().updateDataInDB("content", mContentValues, context, " mod_name = 'resource' AND status = '2'", null);
		ApplicationUtil.getInstance().updateDataInDB("sync_table", mContentValues, context, " module_name = 'resource' AND status = '2'", null);
	}

	/**
	 * Raises topic_completion for topicId and the current user only when completion exceeds
	 * curCompletion. A null or empty curCompletion counts as 0, and non-numeric text throws
	 * NumberFormatException. Example: current 40 with new 60 is written, while current 60 with new
	 * 40 writes nothing. The comparison uses the caller's value, not the stored one.
	 */
	public void updateTopicCompletionDB(int completion,String topicId,String curCompletion)throws Exception{
		System.out.println("analytic update topic completion "+completion +", "+topicId+ " current topic completion is---> "+curCompletion);
		int currentCompletion=0;
		if(curCompletion!=null&&!curCompletion.equals("")){
			currentCompletion=Integer.parseInt(curCompletion);
		}
		String mQuery =" ";
		if(currentCompletion<completion){
			// Update completion value.
			mQuery = "update topic_user set topic_completion ="+completion+" where topic_server_id="+quote(topicId)+
					" and user_id ="+quote(ApplicationUtil.userId);
			ApplicationUtil.getInstance().selectListFromQuery(mQuery, context);
			System.out.println("analytic update completion if greater----> query"+mQuery);
		}
	}

	/**
	 * Looks up the server_id of the content row with this cmid, then adds one to read_count on the
	 * current user's content_user row and marks it unsynced. Only the first matching content row
	 * is used, and an empty result makes get(0) throw IndexOutOfBoundsException.
	 */
	public void updateTopicReadAttachmentCount(String cmid)throws Exception{
		ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
		dataList = ApplicationUtil.getInstance().uploadListFromDB("content",new String[]{"server_id"},"cmid ="+quote(cmid),context);
		// contentUser Table serverId
		ArrayList<String> itemRow = dataList.get(0);
		String serverId = itemRow.get(0);
		// The increment is done in SQL, so it builds on the value stored at update time. A NULL
		// read_count stays NULL, because NULL+1 is NULL in SQL.
		String mQuery ="update content_user set read_count=read_count+1 , is_sync='N'"
				+" where server_id="+quote(serverId)+" AND user_id ="+quote(ApplicationUtil.userId);
		System.out.println("query is---> "+mQuery);
		ApplicationUtil.getInstance().updateQuery(mQuery, null);
	}

	public String getTopicContentPageList(String attachMentTable){
		// Matches cmid against mTopicId, so for this call the entity must be built with a cmid.
		// Returns whatever getSingleValue gives for topic_id.
		return DBAdapter.getInstance(context).getSingleValue(attachMentTable,new String[]{"topic_id"},"cmid="+quote(mTopicId)+" ");
	}

	/**
	 * Returns the topic_name of the first topic with this server id, or an empty string when none
	 * exists.
	 */
	public String getTopicName(String topicID){
		String topicName="";
		String mQuery="SELECT  topic_name  from topic where topic_server_id ="+quote(topicID);
		System.out.println("the quiz query is for quiz module----> "+mQuery);
		ArrayList<ArrayList<String>> queryReturnList = ApplicationUtil.getInstance().selectListFromQuery(mQuery, context);
		if(queryReturnList!=null && queryReturnList.size()>0)
			topicName=queryReturnList.get(0).get(0);
		return topicName;
	}

	/**
	 * Returns course_server_id for mTopicId as given by getSingleValue, using the context field.
	 */
	public String getCourseID(){
		String CouserID = DBAdapter.getInstance(context).getSingleValue("topic",new String[]{"course_server_id"},"topic_server_id="+quote(mTopicId)+" ");
		Log.d("topic content"," topicSummaryentiy>  "+CouserID+"---"+mTopicId);
		return CouserID;
	}


	public void deleteTopic(String id, Context context) {
		DBAdapter.getInstance(context).executeSql("");
	}
	
	
	/**
	 * Runs the caller's SQL as given and returns its rows. The list is emptied when column 1 of
	 * the first row holds no comma but contains the current userId as a substring. Example: with
	 * userId "1", the value "12" clears the list, while "12,15" never does.
	 */
	public ArrayList<ArrayList<String>> getTopicTeacherName(String query)
	{
		ArrayList<ArrayList<String>> nameList=ApplicationUtil.getInstance().selectListFromQuery(query, context);
		if(nameList!=null && !nameList.isEmpty()){
	    	ArrayList<String> data = nameList.get(0);
	    	if(data !=null && data.get(1)!=null && !data.get(1).contains(",")){
	    		if(data.get(1).contains(ApplicationUtil.userId)){
	    			nameList.clear();
	    		}
	    	}
	    }
		return nameList;
      }
	/**
	 * Wraps each visible topic of the course in a TextItem2, using the slots that addTopicToDB and
	 * updateTopicToDB read: text1 is the server id, text4 the name and text2 the course id.
	 */
	public ArrayList<TextItem2> loadAllTopicOfCourse(String courseServerID)throws Exception{
		ArrayList<TextItem2> topicList=new ArrayList<TextItem2>();
		String topicQuery="select topic_server_id,topic_name,course_server_id from topic where course_server_id="+quote(courseServerID)+" and visible=1";
		ArrayList<ArrayList<String>> lstTopics = ApplicationUtil.getInstance().selectListFromQuery(topicQuery, context);

		if(lstTopics!=null && lstTopics.size()>0){
			for(int i=0;i<lstTopics.size();i++){
				TextItem2 item=new TextItem2();
				item.setText4(lstTopics.get(i).get(1));
				item.setText1(lstTopics.get(i).get(0));
				item.setText2(lstTopics.get(i).get(2));
				topicList.add(item);
			}
		}
		return topicList;
	}

	/**
	 * Turns any value into a single-quoted SQL literal with inner quotes doubled. Example: it's
	 * becomes 'it''s', numbers become quoted text and null becomes 'null'.
	 */
	private static String quote(Object value){
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
}
