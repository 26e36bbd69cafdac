/*
 * Keeps the local "notes" table in step with the user's note actions for a course and topic, and
 * optionally for one block of that topic. Constructors fix the course, topic and block ids and a
 * paging cutoff time, and most methods build their SQL from these fields and the static user id in
 * ApplicationUtil. Each add, edit or delete writes the row first. Then, when an access token and a
 * connection exist, it builds a NotesListDTO and hands an INetworkService from SyncManager to
 * SyncEventManager to push the change. Listing methods turn query rows into NotesListDTO objects
 * by column index.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.text.Html;

import app.sync.task.NotesSyncTask;
import app.sync.task.StickyNoteDeleteSync;
import app.sync.task.UpdateNotesTask;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelParseLinkMessageActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TeacherNotesEntity {
	/**
	 * Passed to every database helper and sync service; the one-argument String constructor leaves
	 * it null.
	 */
	private Context context;
	private String mCourseId;
	private String mTopicId;
	private String mblockId;
	/**
	 * Set only by deleteAllNote, to "1" in the teacher package and "0" otherwise, and used to
	 * build its is_teacher filter.
	 */
	private String isTeacherFlagValue;
	/**
	 * Recomputed from ApplicationUtil.checkApplicationPackage at the start of the add and listing
	 * methods, so its value reflects the last such call.
	 */
	private boolean isTeacher;
	/**
	 * Paging cutoff for getNotesListingBlock: 0 loads the newest page; otherwise only notes with
	 * modified_time below this value are returned.
	 */
	long mBlockModifiedTime;
	/**
	 * Paging cutoff for getNotesListing, with the same rule as mBlockModifiedTime: 0 means the
	 * newest page.
	 */
	long mModifiedTime;

	/**
	 * Topic-level scope; modified_time becomes the getNotesListing cutoff, and mblockId stays
	 * null.
	 */
	public TeacherNotesEntity(String topic_id,String course_id,long modified_time,Context ctx)
	{
		this.context = ctx;
		this.mCourseId=course_id;
		this.mTopicId=topic_id;
		this.mModifiedTime=modified_time;
	}
	/**
	 * Block-level scope used by the *Block methods; block_modified_time is the cutoff for
	 * getNotesListingBlock.
	 */
	public TeacherNotesEntity(String topic_id,String course_id,String blockid,long block_modified_time,Context ctx)
	{
		this.context = ctx;
		this.mCourseId=course_id;
		this.mTopicId=topic_id;
		this.mblockId=blockid;
		this.mBlockModifiedTime=block_modified_time;
	}
	public TeacherNotesEntity(Context ctx)
	{
		this.context = ctx;
	}
	/**
	 * Sets only the course id, for getCourseNotesListing; context stays null here.
	 */
	public TeacherNotesEntity(String course_id){
		
		this.mCourseId = course_id;
	}

	/**
	 * Inserts a topic-level note row with flag "add", the current Unix time and the current user
	 * as creator and owner. It returns the new row id from saveCourseInDB. A result of -1 is
	 * treated as a failed insert and skips the sync. On success a NotesSyncTask with module type
	 * "addnotes" gets a DTO whose block id is "0" and whose note id is the local row id.
	 */
	public long  addNote(AddContentUploadDTO addContentUploadDTO) throws Exception{

		// Decides is_teacher for both the stored row and the DTO sent to sync.
		isTeacher=ApplicationUtil.checkApplicationPackage(context);
		
		System.out.println("inside add notes");
		ContentValues values = new ContentValues();
		values.put("description", addContentUploadDTO.getDescription());
		values.put("subject", addContentUploadDTO.getSubject());
		values.put("created_by_id",ApplicationUtil.userId);
		values.put("modified_time", ApplicationUtil.getCurrentUnixTime());
		values.put("course_id",mCourseId);
		values.put("topic_id",mTopicId);
		values.put("flag","add");
		values.put("block_unique_id ",mblockId);
		values.put("user_id", ApplicationUtil.userId);
		values.put("fullname", ApplicationUtil.userName);
		
		// The student case puts no is_teacher value, so the column keeps whatever the table
		// supplies, while the DTO still says "0".
		if(isTeacher){
			values.put("is_teacher", 1);}


		long entity_notes_id = ApplicationUtil.getInstance().saveCourseInDB(
				"notes", null, values, context);
		System.out.println("inside add notes"+entity_notes_id);

		if (entity_notes_id != -1) {
			NotesListDTO notesListDTO = new NotesListDTO();
			// The local row id in string form serves as both the note id in the DTO and the entity
			// id of the sync service.
			String in =entity_notes_id+"";
			notesListDTO.setCourseId(mCourseId);
			notesListDTO.setTopicId(mTopicId);
			notesListDTO.setDescription(addContentUploadDTO.getDescription());
			notesListDTO.setSubject(addContentUploadDTO.getSubject());
			notesListDTO.setBlockUniqueId("0");
			notesListDTO.setNoteId(in);
			if(isTeacher)
			{
				notesListDTO.setIsTeacher("1");
				
			}
			else {
				notesListDTO.setIsTeacher("0");
			}
			
			String token = ApplicationUtil.accessToken;
			//  If there are no token, there is no point launching a network service
			if (token != null && !token.equals("") && ApplicationUtil.checkInternetConn(context)) {
				INetworkService net = SyncManager.getInstance().createService(NotesSyncTask.class);
				if (net != null) {
					net.setEntityID(in);					
					net.setModuleType("addnotes");
					net.setEntityDTO(notesListDTO);
					net.setContext(context);
					net.setInput();
				}
				SyncEventManager.getInstance().fireEventStartNetwork(net);
			}
			
		}
		return entity_notes_id;
		
	}
	
	/**
	 * Works like addNote but for the current block. It stores no subject, puts mblockId in the
	 * sync DTO instead of "0", and leaves the DTO's note id unset; it returns the inserted row id
	 * or -1.
	 */
	public long addNoteBlock(String description) throws Exception{

		isTeacher=ApplicationUtil.checkApplicationPackage(context);
		
		System.out.println("inside add notes");
		ContentValues values = new ContentValues();
		values.put("description", description);
		values.put("created_by_id",ApplicationUtil.userId);
		values.put("modified_time", ApplicationUtil.getCurrentUnixTime());
		values.put("course_id",mCourseId);
		values.put("topic_id",mTopicId);
		values.put("flag","add");
		values.put("block_unique_id ",mblockId);
		values.put("user_id", ApplicationUtil.userId);
		values.put("fullname", ApplicationUtil.userName);
		
		if(isTeacher){
			values.put("is_teacher", 1);}


		long entity_notes_id = ApplicationUtil.getInstance().saveCourseInDB(
				"notes", null, values, context);
		System.out.println("inside add notes"+entity_notes_id);

		if (entity_notes_id != -1) {
			NotesListDTO notesListDTO = new NotesListDTO();
			String in =entity_notes_id+"";
			notesListDTO.setCourseId(mCourseId);
			notesListDTO.setTopicId(mTopicId);
			notesListDTO.setDescription(description);
			notesListDTO.setBlockUniqueId(mblockId);
			if(isTeacher)
			{
				notesListDTO.setIsTeacher("1");
				
			}
			else {
				notesListDTO.setIsTeacher("0");
			}
			
			String token = ApplicationUtil.accessToken;
			//  If there are no token, there is no point launching a network service
			if (token != null && !token.equals("") && ApplicationUtil.checkInternetConn(context)) {
				INetworkService net = SyncManager.getInstance().createService(NotesSyncTask.class);
				if (net != null) {
					net.setEntityID(in);					
					net.setModuleType("addnotes");
					net.setEntityDTO(notesListDTO);
					net.setContext(context);
					net.setInput();
				}
				SyncEventManager.getInstance().fireEventStartNetwork(net);
			}
			
		}
		return entity_notes_id;
		
	}

	/**
	 * Counts this user's notes in the current course, topic and block whose flag is not 'delete';
	 * rows only flagged for deletion are excluded even before they sync.
	 */
	public int getNoteCountBlock() throws Exception{
		String query = "SELECT count(*) FROM notes WHERE course_id='"	+ mCourseId + "' AND user_id = '"+ApplicationUtil.userId+"' AND topic_id='"+ mTopicId + "' AND  block_unique_id = '"+mblockId+"' AND  flag !='delete'";
		return ApplicationUtil.getInstance().getCountDataFromQuery(query, context);
	}
	
	/**
	 * Returns one page of the current user's notes for the current block. The inner query takes
	 * the six most recent rows by modified_time, below mBlockModifiedTime when that is nonzero,
	 * and the outer query re-sorts them by id ascending. Both queries join blocks with an inner
	 * join, so a note with no matching block row for its topic is not listed.
	 */
	public ArrayList<NotesListDTO> getNotesListingBlock() throws Exception{
		
		System.out.println("load notes list");
		isTeacher=ApplicationUtil.checkApplicationPackage(context);
		ArrayList<NotesListDTO> ProductList = new ArrayList<NotesListDTO>();
		ArrayList<String> last_ten_notes=new ArrayList<String>();
		
		String condition="";
		if(mBlockModifiedTime==0)
		{
		// Column order here fixes the indexes read below: 0 id, 1 description, 2 course, 3 topic,
		// 4 flag, 5 server id, 6 user, 7 modified time, 8 block id, 9 is_teacher, 10 and 11 first
		// and last name, 12 creator id, 13 block name.
		condition=" SELECT * FROM (SELECT distinct  n.id  , n.description ,  n.course_id , n.topic_id  , n.flag , n.server_id , n.user_id  , n.modified_time , n.block_unique_id  , n.is_teacher,p.first_name,p.last_name,n.created_by_id,bl.block_name  FROM notes as n join participant as p join blocks bl on (n.block_unique_id=bl.block_unique_id) and ( n.topic_id=bl.topic_server_id) where n.flag !='delete' and n.course_id='"+ mCourseId + "' and n.topic_id='"+ mTopicId + "' AND n.block_unique_id= '"+mblockId+"' AND n.user_id='"+ApplicationUtil.userId+ "' and n.created_by_id  = p.participant_server_id  ORDER BY modified_time DESC limit 6 ) ORDER BY id ASC";
		}
		else {
			// Example: if the oldest shown note has modified_time 1700000500 and that value is the
			// cutoff, only notes with a smaller time qualify, six at most.
			condition=" SELECT * FROM (SELECT distinct  n.id  , n.description ,  n.course_id , n.topic_id  , n.flag , n.server_id , n.user_id  , n.modified_time , n.block_unique_id  , n.is_teacher,p.first_name,p.last_name,n.created_by_id,bl.block_name  FROM notes as n join participant as p join blocks bl on (n.block_unique_id=bl.block_unique_id) and ( n.topic_id=bl.topic_server_id) where n.flag !='delete' and n.course_id='"+ mCourseId + "' and n.topic_id='"+ mTopicId + "' AND n.block_unique_id= '"+mblockId+"' AND n.user_id='"+ApplicationUtil.userId+ "' and n.created_by_id  = p.participant_server_id  and modified_time< '"+mBlockModifiedTime+"' ORDER BY modified_time DESC limit 6 ) ORDER BY id ASC";		
		}
		
		String date_temp = null;
		ArrayList<ArrayList<String>> courseDataList = ApplicationUtil.getInstance().selectListFromQuery(condition, context);
			if (courseDataList != null && courseDataList.size() > 0) {
				for (int i = 0; i < courseDataList.size(); i++) {
					ArrayList<String> notesDetailArray = courseDataList.get(i);

					// A row with a null modified_time is dropped, since its date label and the
					// Long.parseLong call both need that value.
					if (notesDetailArray.get(7) != null) {

						// timeZone
						String date = ApplicationUtil
								.selectedDateOnTimeZone(Long
										.parseLong(notesDetailArray.get(7)));

						NotesListDTO note_data = new NotesListDTO();
						
						note_data.setNoteId(notesDetailArray.get(0));
						note_data.setDescription(notesDetailArray.get(1));
						note_data.setCourseId(notesDetailArray.get(2));
						note_data.setTopicId(notesDetailArray.get(3));
						note_data.setServerId(notesDetailArray.get(5));
						note_data.setUserId(notesDetailArray.get(6));
						note_data.setModifiedTime(notesDetailArray.get(7));
						note_data.setBlockUniqueId(notesDetailArray.get(8));
						note_data.setIsTeacher(notesDetailArray.get(9));
						note_data.setCreatorName(notesDetailArray.get(10)+" "+notesDetailArray.get(11));
						note_data.setColor("gray");
						
						note_data.setCreatedById(notesDetailArray.get(12));
						note_data.setBlockName(notesDetailArray.get(13));
					
						// Builds a TopicBlock reference tag from the topic id and block name, and
						// turns it into a link through ParseReferenceLinkMessage.
						String hyperLink = "[entity:TopicBlock##entityid:"+notesDetailArray.get(3)+"##name:"+notesDetailArray.get(13)+"##extraparams:]";
						note_data.setBlockLink(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(hyperLink, true, false));

						note_data.setContent(notesDetailArray.get(1));
						
						// only the first note of each date shows the date header
						if (date_temp != null && date_temp.equalsIgnoreCase(date))
						{
							note_data.setShowDate(false);
							
						}
						else
						{
							note_data.setShowDate(true);
							date_temp = date;
						}
						note_data.setDate(date);
						// Since && binds tighter than ||, this is true for a teacher note
						// (is_teacher "1") viewed from the student package, or viewed from the
						// teacher package by someone other than its creator. A teacher viewing
						// their own note takes the else branch.
						if(!isTeacher && notesDetailArray.get(9)!=null && notesDetailArray.get(9).equals("1") || isTeacher && notesDetailArray.get(9)!=null && notesDetailArray.get(9).equals("1")&& !ApplicationUtil.userId.equalsIgnoreCase(note_data.getCreatedById()))
						{
							String note_file_name=notesDetailArray.get(0)+"notes.html";
							String note_file_path = "file:///data" + File.separator+"data" + File.separator + context.getPackageName() + File.separator + "files"+ File.separator +note_file_name;
		                   try {
		                	   FileOutputStream fos = context.openFileOutput(note_file_name, Context.MODE_PRIVATE);
		                	   fos.write(notesDetailArray.get(1).getBytes());
		                	   fos.close();
						} catch (Exception e) {
							e.printStackTrace();
							ApplicationUtil.loggerInfo(e);
						}
							note_data.setDescription(note_file_path);
						}
						else
						{
							// For all other notes the description stays the raw text, and only the
							// parsed form is added.
							note_data.setParsedDescription(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(notesDetailArray.get(1), true, false));
						}

						ProductList.add(note_data);
						
					}
				}
			}
			
			return ProductList;

		}

	/**
	 * Topic-level counterpart of getNotesListingBlock that pages by mModifiedTime and uses the
	 * context argument rather than the field. When check_if_teacher is true, only is_teacher='1'
	 * rows are listed. Blocks are left-joined here, so notes with no matching block row still
	 * appear, with a null block name in column 13.
	 */
	public ArrayList<NotesListDTO> getNotesListing(Context context, Boolean check_if_teacher) throws Exception {
		isTeacher = ApplicationUtil.checkApplicationPackage(context);

		String condition1 = "";

		System.out.println("load notes list");
		ArrayList<NotesListDTO> ProductList = new ArrayList<NotesListDTO>();

		if (check_if_teacher == true) {

			if (mModifiedTime == 0) {
				 // This uses the same six-row window as the block listing: the newest six by
				 // modified_time, then ordered by id ascending, with identical column positions.
				 condition1 = "SELECT * FROM (SELECT distinct  n.id  , n.description ,  n.course_id , n.topic_id  , n.flag , n.server_id , n.user_id  , n.modified_time , n.block_unique_id  , n.is_teacher,p.first_name,p.last_name,n.created_by_id,bl.block_name FROM notes as n left join blocks bl on (n.block_unique_id=bl.block_unique_id) and ( n.topic_id=bl.topic_server_id) join participant as p where n.flag !='delete' and n.course_id='"+ mCourseId + "' and n.topic_id='" + mTopicId + "' and n.is_teacher='1' AND n.user_id='" + ApplicationUtil.userId + "'and n.created_by_id  = p.participant_server_id  ORDER BY modified_time DESC limit 6 ) ORDER BY id ASC";

			} else {
				 condition1 = "SELECT * FROM (SELECT distinct  n.id  , n.description ,  n.course_id , n.topic_id  , n.flag , n.server_id , n.user_id  , n.modified_time , n.block_unique_id  , n.is_teacher,p.first_name,p.last_name,n.created_by_id,bl.block_name FROM notes as n  left join blocks bl on (n.block_unique_id=bl.block_unique_id) and ( n.topic_id=bl.topic_server_id) join participant as p where n.flag !='delete' and n.course_id='"+ mCourseId + "' and n.topic_id='" + mTopicId + "' and n.is_teacher='1' AND n.user_id='" + ApplicationUtil.userId + "'and n.created_by_id  = p.participant_server_id  and modified_time< '" + mModifiedTime + "' ORDER BY modified_time DESC limit 6 ) ORDER BY id ASC";

			}

		} else {
			if (mModifiedTime == 0) {
			 condition1 = "SELECT * FROM (SELECT distinct  n.id  , n.description ,  n.course_id , n.topic_id  , n.flag , n.server_id , n.user_id  , n.modified_time , n.block_unique_id  , n.is_teacher,p.first_name,p.last_name,n.created_by_id,bl.block_name FROM notes as n left join blocks bl on (n.block_unique_id=bl.block_unique_id) and ( n.topic_id=bl.topic_server_id) join participant as p where n.flag !='delete' and n.course_id='"+ mCourseId + "' and n.topic_id='" + mTopicId + "'   AND n.user_id='"+ ApplicationUtil.userId + "'and n.created_by_id  = p.participant_server_id  ORDER BY modified_time DESC limit 6 ) ORDER BY id ASC";
			} else {
				 condition1 = "SELECT * FROM (SELECT distinct  n.id  , n.description ,  n.course_id , n.topic_id  , n.flag , n.server_id , n.user_id  , n.modified_time , n.block_unique_id  , n.is_teacher,p.first_name,p.last_name,n.created_by_id,bl.block_name FROM notes as n left join blocks bl on (n.block_unique_id=bl.block_unique_id) and ( n.topic_id=bl.topic_server_id) join participant as p where n.flag !='delete' and n.course_id='"+ mCourseId + "' and n.topic_id='" + mTopicId + "'   AND n.user_id='"+ ApplicationUtil.userId + "'and n.created_by_id  = p.participant_server_id  and modified_time< '" + mModifiedTime + "' ORDER BY modified_time DESC limit 6 ) ORDER BY id ASC";

			}

		}

		System.out.println("notes query is--->" + condition1);

		ArrayList<ArrayList<String>> courseDataList = ApplicationUtil.getInstance().selectListFromQuery(condition1, context);

		String date_temp = null;
		String date = null;
		if (courseDataList != null && courseDataList.size() > 0) {
			for (int i = 0; i < courseDataList.size(); i++) {

				ArrayList<String> notesDetailArray = courseDataList.get(i);
				// Rows whose modified_time is null are skipped, because the date label is derived
				// from it.
				if (notesDetailArray.get(7) != null) {
					// complete date
					date = ApplicationUtil.selectedDateOnTimeZone(Long.parseLong(notesDetailArray.get(7)));

					NotesListDTO note_data = new NotesListDTO();

					note_data.setNoteId(notesDetailArray.get(0));
					note_data.setCourseId(notesDetailArray.get(2));
					note_data.setTopicId(notesDetailArray.get(3));
					note_data.setServerId(notesDetailArray.get(5));
					note_data.setUserId(notesDetailArray.get(6));
					note_data.setModifiedTime(notesDetailArray.get(7));
					note_data.setBlockUniqueId(notesDetailArray.get(8));
					note_data.setIsTeacher(notesDetailArray.get(9));
					note_data.setCreatorName(notesDetailArray.get(10) + " " + notesDetailArray.get(11));
					note_data.setColor("gray");
					note_data.setCreatedById(notesDetailArray.get(12));
					note_data.setBlockName(notesDetailArray.get(13));

					String hyperLink = "[entity:TopicBlock##entityid:" + notesDetailArray.get(3) + "##name:" + notesDetailArray.get(13) + "##extraparams:]";
					note_data.setBlockLink(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(hyperLink, true, false));

					note_data.setContent(notesDetailArray.get(1));//content
					
					// only the first note of each date shows the date header
					if (date_temp != null && date_temp.equalsIgnoreCase(date)) {
						note_data.setShowDate(false);

					} else {
						note_data.setShowDate(true);
						date_temp = date;
					}
					note_data.setDate(date);
					// This uses the same teacher-note test as the block listing: any is_teacher
					// "1" note in the student package, or another person's teacher note in the
					// teacher package.
					if (!isTeacher && notesDetailArray.get(9)!=null&&notesDetailArray.get(9).equals("1")
							|| isTeacher && notesDetailArray.get(9)!=null&&notesDetailArray.get(9).equals("1") && !ApplicationUtil.userId.equalsIgnoreCase(note_data.getCreatedById())) {
						String note_file_name = notesDetailArray.get(0) + "notes.html";
						String path = "";
						// Teacher note HTML goes into a ".temp" folder under the internal storage
						// path and ApplicationConstant.FOLDER_NAME. The folder is created first
						// when it does not exist.
						path = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + ".temp";
						File tempfile = new File(path);
						if (tempfile.exists() == false) {
							tempfile.mkdirs();
						}
						String note_file_path = "file://" + tempfile.getAbsolutePath() + File.separator + note_file_name;
						if (context != null) {
							try {
								File file = new File(tempfile, note_file_name);
								FileOutputStream out = new FileOutputStream(file);
								out.write(notesDetailArray.get(1).getBytes());
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
								ApplicationUtil.loggerInfo(e);
							}
						}

						note_data.setDescription(note_file_path);
						// Html.fromHtml strips the markup, so in this branch both the plain text
						// and the parsed description come from tag-free text. The else branch
						// parses the raw stored HTML.
						note_data.setPlainText(Html.fromHtml(notesDetailArray.get(1)).toString());
						note_data.setParsedDescription(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(Html.fromHtml(notesDetailArray.get(1)).toString(), true, false));
					} else {
						note_data.setParsedDescription(new TalbevelParseLinkMessageActivity(context).ParseReferenceLinkMessage(notesDetailArray.get(1), true, false));
						note_data.setDescription(notesDetailArray.get(1));
						note_data.setPlainText(Html.fromHtml(notesDetailArray.get(1)).toString());
					}	
					
					ProductList.add(note_data);
				}
			}
		}
		return ProductList;
	}
 
 /**
  * Collects the local_url values of sync_image rows for the given topic with quiz_serverid '0' and
  * image_type 'notes', in query order. It ignores the instance fields and returns an empty list
  * when nothing matches.
  */
 public ArrayList<String> getTopicNotesImagePath(String topic_id,Context ctx) 
	{ 
		 System.out.println("notes encryption topicId is--->"+topic_id); 
		 
		 ArrayList<String> image_url = new ArrayList<String>();			
		 
		 ArrayList<ArrayList<String>> courseDataList = ApplicationUtil.getInstance().uploadListFromDB("sync_image", new String[]{"local_url"}, "topic_id='"+topic_id+"'"+" and "+"quiz_serverid='0'"+" and "+"image_type='notes'", ctx);
		 System.out.println("notes courseDataList is-----> "+(courseDataList != null ? courseDataList.size() : 0));
		 
		 if (courseDataList != null && !courseDataList.isEmpty()) {
			 System.out.println("notes encryption this topic has imaages");
				for (int i = 0; i < courseDataList.size(); i++) {

					ArrayList<String> ctgrylist = (ArrayList<String>) courseDataList .get(i);
					
						String image_path = ctgrylist.get(0);
						System.out.println("notes  encryption  image path is----> "+image_path);
						image_url.add(image_path);
				}
			}
		return image_url;
		
	}

/**
 * Returns this user's non-deleted note count for the current course and topic, limited to
 * is_teacher '1' when check_if_teacher is true. The count is read from the first cell of the first
 * row, and 0 is returned when no row comes back.
 */
public int getAllNotesConversationCount(Context context,boolean check_if_teacher) {
		String condition="";
		int ProductList = 0;
			if(check_if_teacher)
			{
				 condition = "SELECT count(*) FROM notes as n join participant as p "+
					"where n.flag !='delete' and n.course_id='"+ mCourseId + "' and n.topic_id='" + mTopicId + "'   AND n.user_id='"+ ApplicationUtil.userId + "'and n.created_by_id  = p.participant_server_id and n.is_teacher ='1'" +
					" ORDER BY timestamp DESC";
			}
			else {
				 condition = "SELECT count(*) FROM notes as n join participant as p "+
					"where n.flag !='delete' and n.course_id='"+ mCourseId + "' and n.topic_id='" + mTopicId + "'   AND n.user_id='"+ ApplicationUtil.userId + "'and n.created_by_id  = p.participant_server_id " +
					" ORDER BY timestamp DESC";
			}
			
			ArrayList<ArrayList<String>> notesDataList = ApplicationUtil
					.getInstance().selectListFromQuery(condition, context);
			if (notesDataList != null && !notesDataList.isEmpty()) {
				ArrayList<String> notesRow = notesDataList.get(0);
				String count = notesRow.get(0);
				ProductList = Integer.parseInt(count);
			}
		return ProductList;
	}
	
/**
 * Counts this user's non-deleted notes in the current block. Blocks are inner-joined as in
 * getNotesListingBlock, so this count matches what that listing can page through, and 0 is
 * returned when the query yields no row.
 */
public int getAllBlockNotesConversationCount(Context context) {			
	int ProductList = 0;
		
		String condition = "SELECT count(*) FROM notes as n join participant as p join blocks bl on (n.block_unique_id=bl.block_unique_id)and ( n.topic_id=bl.topic_server_id) "+
				"where n.flag !='delete' and n.course_id='"+ mCourseId + "' and n.topic_id='" + mTopicId + "' AND n.block_unique_id= '"+mblockId+"' AND n.user_id='"+ ApplicationUtil.userId + "' and n.created_by_id  = p.participant_server_id  " ;
			ArrayList<ArrayList<String>> notesDataList = ApplicationUtil
					.getInstance().selectListFromQuery(condition, context);
			if (notesDataList != null && !notesDataList.isEmpty()) {
				ArrayList<String> notesRow = notesDataList.get(0);
				String count = notesRow.get(0);
				ProductList = Integer.parseInt(count);
			}
		return ProductList;
	}


	/**
	 * Updates the description of one block note, matched by id, user and block id. The flag is
	 * chosen from the stored row: "update" when it has a server id, "add" when it never synced. An
	 * UpdateNotesTask is queued unless the update result is -1, and true is returned when that
	 * result is nonzero.
	 */
	public boolean editNoteBlock(String revised_description,String noteid,String blockUniqueId) throws Exception{

		System.out.println("Edit Notes function called");
		ContentValues values = new ContentValues();
		values.put("description", revised_description);
		
		ArrayList<ArrayList<String>> courseDataList2 = ApplicationUtil
				.getInstance()
				.uploadListFromDB(
						"notes",
						null,
						" id='"
								+ noteid
								+ "' AND user_id= '"+ApplicationUtil.userId+"'AND block_unique_id= '"+blockUniqueId+"'", context);
		boolean updated = false;
		String sever_id = "";
		// If no row matches, no flag is set and sever_id stays "", so only the description changes
		// and the DTO carries an empty server id.
		if (courseDataList2 != null && !courseDataList2.isEmpty()) {
			
			sever_id = "";
			for (int i = 0; i < courseDataList2.size(); i++) {
				ArrayList<String> notesDetailArray = courseDataList2.get(i);

				// Column 6 of the notes row is read as its server id; with several matching rows
				// the last one wins.
				sever_id = notesDetailArray.get(6);
				System.out.println("note entity note server id is---->"+sever_id);
				
			}
			// a note without server id has not been synced yet, so it stays an "add"
			if (sever_id != null) {
				values.put("flag", "update");
			} else {
				values.put("flag", "add");
			}

		}
		// The WHERE clause repeats the lookup filter, so only the row just inspected is updated.
		int entity_notes_id_updated = ApplicationUtil.getInstance()
				.updateDataInDB("notes", values, context,"id='" + noteid + "' AND user_id= '"+ApplicationUtil.userId+"'AND block_unique_id= '"+blockUniqueId+"'", null);

		if (entity_notes_id_updated != -1) {

			NotesListDTO notesListDTO = new NotesListDTO();
			notesListDTO.setDescription(revised_description);
			notesListDTO.setServerId(sever_id);
			notesListDTO.setBlockUniqueId(blockUniqueId);
			
			String token = ApplicationUtil.accessToken;
			//  If there are no token, there is no point launching a network service
			if (token != null && !token.equals("") && ApplicationUtil.checkInternetConn(context)) {
				INetworkService net = SyncManager.getInstance().createService(UpdateNotesTask.class);
				if (net != null) {
					net.setEntityID(noteid);
					net.setEntityDTO(notesListDTO);
					net.setContext(context);
					net.setInput();
				}
				SyncEventManager.getInstance().fireEventStartNetwork(net);
			}
		}
		if (entity_notes_id_updated != 0) {

			updated = true;
		}
		
		return updated;
	}

	/**
	 * Topic-level form of editNoteBlock. It matches only id and user, picks the flag by server id
	 * the same way, and sends block id "0" to UpdateNotesTask.
	 */
	public boolean editNote(String revised_description,String noteid) throws Exception{

		System.out.println("Edit Notes function called");
		ContentValues values = new ContentValues();
		values.put("description", revised_description);
		
		ArrayList<ArrayList<String>> courseDataList2 = ApplicationUtil
				.getInstance()
				.uploadListFromDB(
						"notes",
						null,
						" id='"
								+ noteid
								+ "' AND user_id= '"+ApplicationUtil.userId+"'", context);
		boolean updated = false;
		String sever_id = "";
		if (courseDataList2 != null && !courseDataList2.isEmpty()) {
			
			sever_id = "";
			for (int i = 0; i < courseDataList2.size(); i++) {
				ArrayList<String> notesDetailArray = courseDataList2.get(i);

				sever_id = notesDetailArray.get(6);
				System.out.println("note entity note server id is---->"+sever_id);
				
			}
			// a note without server id has not been synced yet, so it stays an "add"
			if (sever_id != null) {
				values.put("flag", "update");
			} else {
				values.put("flag", "add");
			}

		}

		int entity_notes_id_updated = ApplicationUtil.getInstance()
				.updateDataInDB("notes", values, context,"id='" + noteid + "' AND user_id= '"+ApplicationUtil.userId+"'", null);

		if (entity_notes_id_updated != -1) {

				NotesListDTO notesListDTO = new NotesListDTO();
				notesListDTO.setDescription(revised_description);
				notesListDTO.setServerId(sever_id);
				notesListDTO.setBlockUniqueId("0");
				
				String token = ApplicationUtil.accessToken;
				//  If there are no token, there is no point launching a network service
				if (token != null && !token.equals("") && ApplicationUtil.checkInternetConn(context)) {
					INetworkService net = SyncManager.getInstance().createService(UpdateNotesTask.class);
					if (net != null) {
						net.setEntityID(noteid);
						net.setEntityDTO(notesListDTO);
						net.setContext(context);
						net.setInput();
					}
					SyncEventManager.getInstance().fireEventStartNetwork(net);
				}
		}
		if (entity_notes_id_updated != 0) {

			updated = true;
		}
	

		return updated;
	}

	/**
	 * Deletes the user's notes for a topic, limited in the teacher package to teacher notes the
	 * user created and otherwise to non-teacher notes. Rows are found by topic_id, while updates
	 * and deletes filter on topic_unique_id. A row with a server id is flagged 'delete' and queued
	 * for StickyNoteDeleteSync with delete_all as its block id. A row without one triggers removal
	 * of every unsynced matching row and a "deleteAll" log entry.
	 */
	public void deleteAllNote(String block_unique_id,String topic_unique_id,String delete_all,boolean check_if_teacher,String topic_id) throws Exception{
		
		String conditionQuery="";
		if(ApplicationUtil.checkApplicationPackage(context))
		{
			isTeacherFlagValue = "1";
			conditionQuery = " AND is_teacher= '" + isTeacherFlagValue + "'"+ " AND created_by_id= '" + ApplicationUtil.userId + "'";
		}
	else {
		isTeacherFlagValue = "0";
		conditionQuery = " AND is_teacher= '" + isTeacherFlagValue + "'";
	}
		
		ArrayList<ArrayList<String>> courseDataList = ApplicationUtil.getInstance().uploadListFromDB("notes", null,"user_id = " + ApplicationUtil.userId+ " AND topic_id= '" + topic_id + "'"+ conditionQuery, context);
		if (courseDataList != null && courseDataList.size() > 0) {

			for (int i = 0; i < courseDataList.size(); i++) {
				// Index 6 is read as server_id, as in the edit methods; null means the note never
				// reached the server.
				String server_id=courseDataList.get(i).get(6);
				if(server_id!=null)
				{
					ContentValues values = new ContentValues();
					values.put("flag", "delete");
					
					System.out.println("delete all notes topic id is--->"+topic_unique_id);
					

					// The soft-delete keeps the row so the sync task can report it; listings and
					// counts hide it through their flag != 'delete' filter.
					long deletion_id = ApplicationUtil
							.getInstance()
							.updateDataInDB(
									"notes",
									values,
									context,
									"user_id = " + ApplicationUtil.userId
											+ " AND topic_id= '" + topic_unique_id + "'"
											+ " AND server_id= '"+server_id+"'" + conditionQuery, null);
					
					NotesListDTO notesListDTO = new NotesListDTO();
					// The entity id sent to sync is the result of updateDataInDB as text, not a
					// note id.
					String in =deletion_id+"";
					
					notesListDTO.setBlockUniqueId(delete_all);
					notesListDTO.setServerId(server_id);
					String token = ApplicationUtil.accessToken;
					//  If there are no token, there is no point launching a network service
					if (token != null && !token.equals("") && ApplicationUtil.checkInternetConn(context)) {
						INetworkService net = SyncManager.getInstance().createService(StickyNoteDeleteSync.class);
						if (net != null) {
							net.setEntityID(in);
							net.setModuleType("deletenotes");
							net.setEntityDTO(notesListDTO);
							net.setContext(context);							
							net.setInput();
						}
						SyncEventManager.getInstance().fireEventStartNetwork(net);
					}
					
				}
				else
				{
					// This removes all unsynced rows of the topic at once, so later unsynced rows
					// in the loop find nothing left to delete but still add a log entry.
					String condition = " where  user_id= '"
							+ ApplicationUtil.userId + "'"
							+ " AND topic_id= '" + topic_unique_id + "' "
							+ " AND server_id IS NULL"
							+ conditionQuery;
					ApplicationUtil.getInstance().deleteRowInTable("notes", condition, context);
					
					long timestamp = ApplicationUtil.getCurrentUnixTime();

					// user id
					String user_id = ApplicationUtil.userId;

					ApplicationUtil.getDevicesavedAllLogsinDB(context,
							timestamp, user_id, topic_id, "\\core\\event\\topicwisenotes_deleted","deleteAll",topic_id);
				}
				
			}	
		}

	}

	/**
	 * Deletes one note described by the DTO. With a server id, the row is flagged 'delete' and a
	 * StickyNoteDeleteSync carries mblockId and the server id. Without one, the row is removed and
	 * a course_notes_deleted event is logged with the note id.
	 */
	public void deleteNote(NotesListDTO noteDetailslist) throws Exception{
		
		String serverId = noteDetailslist.getServerId();
		String note_id = noteDetailslist.getNoteId();
		if (serverId != null) {

			ContentValues values = new ContentValues();
			values.put("flag", "delete");

			long entity_notes_id = ApplicationUtil.getInstance().updateDataInDB("notes", values, context, "id=" + note_id+" AND user_id= '"+ApplicationUtil.userId+"'", null);
			// A result of -1 skips the sync, leaving the row flagged 'delete' locally.
			if (entity_notes_id != -1) {

				NotesListDTO notesListDTO = new NotesListDTO();
				String in =entity_notes_id+"";				
				notesListDTO.setBlockUniqueId(mblockId);
				notesListDTO.setServerId(serverId);
				
				String token = ApplicationUtil.accessToken;
				//  If there are no token, there is no point launching a network service
				if (token != null && !token.equals("") && ApplicationUtil.checkInternetConn(context)) {
					INetworkService net = SyncManager.getInstance().createService(StickyNoteDeleteSync.class);
					if (net != null) {
						net.setEntityID(in);
						net.setModuleType("deletenotes");
						net.setEntityDTO(notesListDTO);
						net.setContext(context);							
						net.setInput();
					}
					SyncEventManager.getInstance().fireEventStartNetwork(net);
				}
			}
		}
		else
		{
			// never synced, so the row is removed locally only
			String condition = " where id='"+note_id+"'"+ " AND user_id= '"+ApplicationUtil.userId+"'";
			ApplicationUtil.getInstance().deleteRowInTable("notes", condition, context);
			
			long timestamp = ApplicationUtil.getCurrentUnixTime();

			// user id
			String user_id = ApplicationUtil.userId;

			String topic_id = noteDetailslist.getTopicId();
			String delete_id = noteDetailslist.getNoteId();
			
			ApplicationUtil.getDevicesavedAllLogsinDB(context,
					timestamp, user_id, topic_id, "\\core\\event\\course_notes_deleted","delete",delete_id);
			
		}
		
	}

	/**
	 * Deletes one block note. It reads the row's server id first, and treats both null and "" as
	 * never synced. Because sever_id starts as "", a missing row falls to the local delete, which
	 * then matches nothing. Synced rows are flagged 'delete' and queued for StickyNoteDeleteSync
	 * with the block id.
	 */
	public void deleteNoteBlock(String noteid,String blockUniqueId) throws Exception{
		String sever_id = "";
		ArrayList<ArrayList<String>> courseDataList2 = ApplicationUtil.getInstance().uploadListFromDB("notes", null,"id=" + noteid+" AND user_id= '"+ApplicationUtil.userId+"'"+ "AND block_unique_id= '"+blockUniqueId+"'", context);
		if (courseDataList2 != null && !courseDataList2.isEmpty()) {
			
			for (int i = 0; i < courseDataList2.size(); i++) {
				ArrayList<String> blockTagDetailArray = courseDataList2.get(i);

				sever_id = blockTagDetailArray.get(6);

			}
		}
		if (sever_id != null && !sever_id.equals("")) {

			ContentValues values = new ContentValues();
			values.put("flag", "delete");

			// Unlike deleteNote, sync is attempted whatever updateDataInDB returns.
			long entity_notes_id = ApplicationUtil.getInstance().updateDataInDB("notes", values, context, "id=" + noteid+" AND user_id= '"+ApplicationUtil.userId+"'"+ "AND block_unique_id= '"+blockUniqueId+"'", null);
		
			NotesListDTO notesListDTO = new NotesListDTO();
			String in =entity_notes_id+"";
			notesListDTO.setServerId(sever_id);
			notesListDTO.setBlockUniqueId(blockUniqueId);
			String token = ApplicationUtil.accessToken;
			//  If there are no token, there is no point launching a network service
			if (token != null && !token.equals("") && ApplicationUtil.checkInternetConn(context)) {
				INetworkService net = SyncManager.getInstance().createService(StickyNoteDeleteSync.class);
				if (net != null) {
					net.setEntityID(in);
					net.setModuleType("deletenotes");
					net.setEntityDTO(notesListDTO);
					net.setContext(context);							
					net.setInput();
				}
				SyncEventManager.getInstance().fireEventStartNetwork(net);
			}
		}
		else
		{
			String condition = " where id='"+noteid+"'"+ " AND user_id= '"+ApplicationUtil.userId+"'"+"AND block_unique_id= '"+blockUniqueId+"'";
			ApplicationUtil.getInstance().deleteRowInTable("notes", condition, context);
		}
		
	}

	/**
	 * Lists every non-deleted note of this user in mCourseId, ordered by topic and then newest
	 * timestamp first. Each row is joined to its topic name, course name and the user's enrolment
	 * dates. The inner joins drop notes whose topic, course or course_user row is missing, and
	 * only the fields mapped below are filled in each DTO.
	 */
	public List<NotesListDTO> getCourseNotesListing()	throws Exception{
		System.out.println("load notes list");
		List<NotesListDTO> ProductList = new ArrayList<NotesListDTO>();
		

		String condition = "SELECT n.id,n.description,n.created_by_id,n.course_id,n.topic_id,n.flag,n.server_id,n.user_id,n.modified_time,n.timestamp, t.topic_name, c.full_name, cu.user_course_enroll_startdate, cu.user_course_enroll_enddate  FROM notes n JOIN topic t ON t.topic_server_id = n.topic_id JOIN course c ON c.course_server_id= n.course_id  JOIN course_user cu ON (cu.course_server_id = n.course_id AND cu.user_id ='"+
				ApplicationUtil.userId+ "') WHERE n.flag !='delete' AND n.user_id='"+
				ApplicationUtil.userId+"' and n.course_id='" + mCourseId +"'" +
						"ORDER BY n.topic_id, n.timestamp DESC";
		
		ArrayList<ArrayList<String>> courseDataList = ApplicationUtil
				.getInstance().selectListFromQuery(condition, context);

		if (courseDataList != null && courseDataList.size() > 0) {
			for (int i = 0; i < courseDataList.size(); i++) {
				ArrayList<String> noteDetailArray = courseDataList .get(i);				
					NotesListDTO note_data = new NotesListDTO();
					
					// Indexes follow this query's own column list, not the listing queries: 3 is
					// course_id, 4 is topic_id, and 10 to 13 are topic name, course name and the
					// enrolment start and end dates.
					note_data.setNoteId(noteDetailArray.get(0)); //id
					note_data.setDescription(noteDetailArray.get(1));
					note_data.setTopicName(noteDetailArray.get(10));
					note_data.setCourseName(noteDetailArray.get(11));
					note_data.setEnrollStartDate(noteDetailArray.get(12));
					note_data.setEnrollEndDate(noteDetailArray.get(13));
					note_data.setTopicId(noteDetailArray.get(4));// topic_id
					note_data.setCourseId(noteDetailArray.get(3));			
					
					ProductList.add(note_data);
					
				
			}

		}
		return ProductList;
	}
	
}
