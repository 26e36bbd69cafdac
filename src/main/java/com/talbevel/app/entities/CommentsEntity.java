/*
 * Stores, deletes, counts and lists assignment comments in the local database, and passes
 * deletions on to the server. A new comment is inserted with flag "add" and returned marked as
 * unsent. A delete removes rows that have no server id outright; rows with a server id are flagged
 * "delete" and, when a token and connection exist, queued as AssignmentCommentDeleteSync events.
 * Listing joins comments with author names and file details, loads six at a time, and inserts date
 * header entries between days. Every value built into SQL text goes through sqlLiteral.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.Html;

import com.talbevel.app.bean.AssignmentComment;
import com.talbevel.app.interfaces.MessagesAdapaterEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;

import app.logging.AppLogger;
import app.sync.task.AssignmentCommentDeleteSync;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class CommentsEntity {
	/**
	 * Used only by addCommentInDB and getCommentListing; the other methods take their own Context
	 * argument, and the one-argument constructor leaves printLog null.
	 */
	Context  context ;
	private Logger MLog;
	private  AppLogger printLog;
	 private String tempDate;


	public CommentsEntity(Context mcontext){
		this.context  = mcontext;
	}

	public CommentsEntity(Context mcontext, AppLogger printLog){
		this.context  = mcontext;
		this.printLog  = printLog;
	}

	/**
	 * Quotes the value's string form as an SQL string literal with inner quotes doubled, so
	 * O'Brien becomes 'O''Brien'; a null argument becomes the text 'null', not SQL NULL.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Mutates and returns the same comment object: both its id and message id become the local row
	 * id returned by the insert, and the stored user_id comes from ApplicationUtil.userId rather
	 * than from the comment.
	 */
	public AssignmentComment addCommentInDB(AssignmentComment comment){
		ContentValues values = new ContentValues();
		values.put("assign_id",comment.getAssignId());
		values.put("submit_id",comment.getSubmitId());
		values.put("flag","add");
		values.put("content", comment.getContent());
		values.put("time_created",comment.getTimeCreated());
		values.put("user_id", ApplicationUtil.userId);
		long insertId =ApplicationUtil.getInstance().saveCourseInDB("assignment_comment",null,values,context);
		comment.setId(""+insertId);
		comment.setSenderId(ApplicationUtil.userId);
		// The display time, formatted as "HH:mm a", is set only when timeCreated is non-empty;
		// otherwise messageTime is left as it was.
		if(comment.getTimeCreated()!= null && !comment.getTimeCreated().isEmpty())
			comment.setMessageTime(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(comment.getTimeCreated(),"HH:mm a"));
		comment.setTimeCreated(comment.getTimeCreated());
		// Status "0" and synced flag "N" mark the comment as saved locally but not yet sent.
		comment.setMessageStatus("0");
		comment.setMessageId(""+ insertId);
		comment.setSyncedFlag("N");
		return comment;
	}

	
	/**
	 * Only assignId, entityId and contxt are read here; the other parameters do not affect the
	 * result. Each of the current user's rows for the assignment is handled according to whether
	 * it has a server id.
	 */
	public void deleteAllComments(String selectedActivityId,String selectedModuleId, String selectedCourseId, boolean isCommentFromTeacher, String entityId, String assignId, Context contxt){
			ArrayList<ArrayList<String>> arrData  =  ApplicationUtil.getInstance().uploadListFromDB("assignment_comment", new String [] {"server_id"}, "assign_id="+sqlLiteral(assignId)+" AND user_id = "+sqlLiteral(ApplicationUtil.userId),contxt);
			if(arrData!=null && arrData.size()>0){
				for(int i=0;i<arrData.size();i++){
					String server_id =arrData.get(i).get(0);
					if(server_id==null){
						// This delete removes every one of the user's rows for the assignment that
						// has no server id, and it runs once per such row found. With three such
						// rows, the first pass deletes all three, and the log entry is still
						// written three times.
						ApplicationUtil.getInstance().deleteRowInTable("assignment_comment", " where "+" assign_id="+sqlLiteral(assignId)+" AND server_id IS NULL AND user_id = "+sqlLiteral(ApplicationUtil.userId), contxt);
						ApplicationUtil.getDevicesavedAllLogsinDB(contxt, ApplicationUtil.getCurrentUnixTime(),ApplicationUtil.userId, entityId,"\\core\\event\\topicwisecomments_deleted", "deleteAll", entityId);
					}
					else {
						ContentValues values = new ContentValues();
						// Rows the server knows about are kept locally with flag "delete" until
						// the server-side delete is processed.
						values.put("flag","delete");
						ApplicationUtil.getInstance().updateDataInDB("assignment_comment",values,contxt,"  server_id= "+sqlLiteral(server_id) +" AND user_id = "+sqlLiteral(ApplicationUtil.userId) ,null);
						AssignmentComment comment = new AssignmentComment();
						comment.setId(""+server_id); 
						// The delete request is queued only with a non-empty access token and a
						// live connection; otherwise the row just keeps its "delete" flag.
						if(ApplicationUtil.accessToken!=null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(contxt)){
							INetworkService service = SyncManager.getInstance().getNetworkService(AssignmentCommentDeleteSync.class);
							if(service!=null){
								service.setEntityID(""+server_id);
								service.setModuleType("deletecomment");
								service.setEntityDTO(comment);
								service.setContext(contxt);
								service.setInput();
							}
							SyncEventManager.getInstance().addSyncEvent(service);
						}
					}

				}
			}
		}

	/**
	 * Handles a single comment, matched by its local id: a comment with no server id is removed at
	 * once, and any other is flagged "delete" and sent for server deletion.
	 */
	public void deleteComments(AssignmentComment comment2, Context contxt) {
		String server_id =comment2.getServerId();
		String id = comment2.getId();
		if(server_id==null){
			ApplicationUtil.getInstance().deleteRowInTable("assignment_comment", " where "+" id="+sqlLiteral(id), contxt);
		}
		else {
			ContentValues values = new ContentValues();
			values.put("flag","delete");
			// The server request is queued only when this update does not return -1.
			final long isdeleted =ApplicationUtil.getInstance().updateDataInDB("assignment_comment",values,contxt,"id="+sqlLiteral(id),null);
			AssignmentComment comment = new AssignmentComment();
			if(isdeleted!=-1){
				// Here the server id travels in the DTO through setServerId, whereas
				// deleteAllComments puts it in setId.
				comment.setServerId(""+server_id);
				if(ApplicationUtil.accessToken!=null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(contxt)){
					INetworkService service = SyncManager.getInstance().getNetworkService(AssignmentCommentDeleteSync.class);
					if(service!=null){
						service.setEntityID(""+server_id);
						service.setModuleType("deletecomment");
						service.setEntityDTO(comment);
						service.setContext(contxt);
						service.setInput();
					}
					SyncEventManager.getInstance().addSyncEvent(service);
				}
			}
		}
	
	}

	/**
	 * Counts message_inbox rows for the given assignment and submission, leaving out rows whose
	 * is_deleted is 'd'. It returns 0 when the query yields no rows.
	 */
	public int getAllCommentsConversationCount(Context mcontext, String selectedActivityId,String discussionId) {
		String query = "SELECT count(*) from message_inbox where assign_id = "+sqlLiteral(selectedActivityId)+" and submit_id = "+sqlLiteral(discussionId)+" and is_deleted!='d'";
		ArrayList<ArrayList<String>> arrData= ApplicationUtil.getInstance().selectListFromQuery(query,mcontext);
		if(arrData!=null && !arrData.isEmpty()){
			return Integer.parseInt(arrData.get(0).get(0));
		}
		else
			return 0;
	}
	/**
	 * Counts every assignment_comment row for the assignment, whatever its flag or author.
	 */
	public int getAllCommentsConversationCountTeacher(Context mcontext, String selectedActivityId) {
		String query = "SELECT count(*) from assignment_comment where assign_id = "+sqlLiteral(selectedActivityId);
		ArrayList<ArrayList<String>> arrData= ApplicationUtil.getInstance().selectListFromQuery(query,mcontext);
		if(arrData!=null && !arrData.isEmpty()){
			return Integer.parseInt(arrData.get(0).get(0));
		}
		else
			return 0;
	}

	/**
	 * With timeCreated null or "0", the newest comments are loaded. Any other value loads comments
	 * created before that timestamp, which lets the caller page back using the oldest time already
	 * shown.
	 */
	public ArrayList<MessagesAdapaterEntity> getCommentListing(String activityId,String timeCreated){

		ArrayList<MessagesAdapaterEntity> arrCommentsData = new ArrayList<MessagesAdapaterEntity>();
		ArrayList<ArrayList<String>> arrData = new ArrayList<ArrayList<String>>();
		String query ="";
		if(timeCreated!=null && !timeCreated.equals("0")){
			// The union covers authors listed in participant and those in participant_admin; each
			// join is an inner join, so a comment whose user_id is in neither table is dropped.
			// sync_table is left-joined, so its file columns are null for comments without an
			// attachment. LIMIT 6 takes the six latest rows of the union, and the outer query then
			// re-sorts them by id descending.
			query = "SELECT * FROM (SELECT c.id, c.server_id, c.assign_id, c.submit_id, c.content,c. time_created, c.user_id, c.sync_status," +
					"c.message_type, c.content_server_id, c.uploaded_file_name,p.first_name,p.last_name,st.method,st.name,st.total_file_size,c.flag from assignment_comment c left join sync_table as st on (c.content_server_id=st.server_id)\n" +
					" join participant as p  on (c.user_id = p.participant_server_id)" +
					"  where c.assign_id = "+sqlLiteral(activityId)+" and c.time_created< "+sqlLiteral(timeCreated)+" " +
					" union SELECT c.id, c.server_id, c.assign_id, c.submit_id, c.content,c. time_created, c.user_id, c.sync_status," +
					"c.message_type, c.content_server_id, c.uploaded_file_name,po.first_name,po.last_name,st.method,st.name,st.total_file_size,c.flag from assignment_comment c left join sync_table as st on (c.content_server_id=st.server_id)\n" +
					"join participant_admin as po  on (c.user_id  = po.participant_server_id)" +
					" where c.assign_id = "+sqlLiteral(activityId)+" and c.time_created< "+sqlLiteral(timeCreated)+" order by c. time_created DESC limit 6 "+
					")ORDER BY id DESC";}
		else{
			query = "SELECT * FROM (SELECT c.id, c.server_id, c.assign_id, c.submit_id, c.content,c. time_created, c.user_id, c.sync_status," +
					"c.message_type, c.content_server_id, c.uploaded_file_name,p.first_name,p.last_name,st.method,st.name,st.total_file_size,c.flag from assignment_comment c left join sync_table as st on (c.content_server_id=st.server_id)\n" +
					" join participant as p  on (c.user_id = p.participant_server_id) "+
					" where c.assign_id = "+sqlLiteral(activityId)+
					" union SELECT c.id, c.server_id, c.assign_id, c.submit_id, c.content,c. time_created, c.user_id, c.sync_status," +
					"c.message_type, c.content_server_id, c.uploaded_file_name,po.first_name,po.last_name,st.method,st.name,st.total_file_size,c.flag from assignment_comment c left join sync_table as st on (c.content_server_id=st.server_id)\n" +
					"join participant_admin as po  on (c.user_id  = po.participant_server_id)" +
					" where c.assign_id = "+sqlLiteral(activityId)+" order by c. time_created DESC limit 6 )ORDER BY id DESC";
		}

		// Column positions used below follow the SELECT list: 0 id, 1 server_id, 7 sync_status, 8
		// message_type, 11 and 12 name parts, 13 to 15 file method, name and size, 16 flag.
		arrData =  ApplicationUtil.getInstance().selectListFromQuery(query,context);
		if(arrData!=null && arrData.size()>0){
			for(int i=0;i<arrData.size();i++){
				String is_posted = "N";
				// Only a sync_status of "1" counts as posted; null or any other value gives "N".
				if(arrData.get(i).get(7)!=null && arrData.get(i).get(7).equals("1")){
					is_posted = "Y";
				}
				final AssignmentComment comment = new AssignmentComment();
				comment.setId(arrData.get(i).get(0));
				comment.setServerId(arrData.get(i).get(1));
				comment.setAssignId(arrData.get(i).get(2));
				comment.setSubmitId(arrData.get(i).get(3));
				if(arrData.get(i).get(4)!=null && !arrData.get(i).get(4).trim().equals("")){
					// Non-blank content is stored as plain text with its HTML markup removed; null
					// or blank content is stored unchanged.
					String parsedText = Html.fromHtml(arrData.get(i).get(4)).toString();
					comment.setContent(parsedText);
				}else {
					comment.setContent(arrData.get(i).get(4));
				}
				if(arrData.get(i).get(5)!=null && !arrData.get(i).get(5).isEmpty()){
					final String correctedFormatDate= ApplicationUtil.getInstance().getDateTimeFromTimeStamp(arrData.get(i).get(5),"HH:mm a");
					comment.setFormattedTime(correctedFormatDate);
					// Passing the value through Long.parseLong normalises it, so "0170" becomes
					// "170"; a value that is not a number throws NumberFormatException.
					comment.setTimeCreated(String.valueOf(Long.parseLong(arrData.get(i).get(5))));
				}
				comment.setUserId(arrData.get(i).get(6));
				comment.setPostedStatus(is_posted);
                if(arrData.get(i).get(8)!=null && !arrData.get(i).get(8).isEmpty())
                    comment.setMessageType(Integer.parseInt(arrData.get(i).get(8)));
                comment.setContentServerId(arrData.get(i).get(9));
                comment.setUploadedFileName(arrData.get(i).get(10));
				// A missing first or last name shows up as the text "null" in the combined name.
				String student_name = arrData.get(i).get(11) + " " + arrData.get(i).get(12);
				comment.setUserName(student_name);
				comment.setFileMethod(arrData.get(i).get(13));
				comment.setFileName(arrData.get(i).get(14));
				if(arrData.get(i).get(15)!=null && !arrData.get(i).get(15).isEmpty())
					comment.setTotalFileSize(Long.parseLong(arrData.get(i).get(15)));
				comment.setFlag(arrData.get(i).get(16));
				arrCommentsData.add(comment);
				// date separator entry when the next comment falls on a different day
				if(i + 1<arrData.size()){
					// A header for the current row's day is added after a comment when the next
					// row in the list falls on a different day. For rows dated 03 March and then
					// 02 March, a "03 March ..." header follows the last 03 March comment.
					if(!ApplicationUtil.getInstance().getDateTimeFromTimeStamp(arrData.get(i).get(5),"dd MMMM yyyy").equalsIgnoreCase(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(arrData.get(i+1).get(5),"dd MMMM yyyy")))
					{
                        final AssignmentComment addDateEntity = new AssignmentComment();
						addDateEntity.setDateHeader(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(arrData.get(i).get(5),"dd MMMM yyyy"));
						addDateEntity.setTimeCreated(arrData.get(i).get(5));
						arrCommentsData.add(addDateEntity);
					}
				}
				// The last row always gets a header, so every day's group of comments in the list
				// is followed by its header entry.
				if(i==arrData.size()-1)
				{
                    final AssignmentComment addDateEntity = new AssignmentComment();
					addDateEntity.setDateHeader(ApplicationUtil.getInstance().getDateTimeFromTimeStamp(arrData.get(i).get(5),"dd MMMM yyyy"));
					addDateEntity.setTimeCreated(arrData.get(i).get(5));
					arrCommentsData.add(addDateEntity);
				}
			}
		}
		return arrCommentsData;
	}
	



    
    
}
