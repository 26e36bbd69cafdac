/*
 * Records files for sharing in the file_share table and, for files chosen by the user, starts
 * their upload. addFile stores one row per file using the course, topic and block ids given to the
 * four-argument constructor. It then wraps each new row id in a FileShareDto and hands an upload
 * task from SyncManager to SyncEventManager. addAttachFileToDb instead takes every value from a
 * ContactInfo. When BUILD_CONFIG is 1 it also creates linked content, content_user and
 * block_module rows before saving the file_share row.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.bean.ContactInfo;
import com.talbevel.app.bean.FileShareDto;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.sync.task.ShareFileUploadTask;

import java.util.ArrayList;

public class FileShareEntity {
	/**
	 * Set only by the four-argument constructor. With the Context-only constructor they stay null,
	 * which addAttachFileToDb does not need because it reads its ids from its argument.
	 */
	private String course_id, topic_id,block_id;
	private Context context;

	/**
	 * 
	 * @param courseId
	 * @param topicId
	 * @param context
	 * @param blockId
	 */
	public FileShareEntity(String courseId, String topicId, Context context,String blockId) {
		super();
		this.topic_id = topicId;
		this.course_id = courseId;
		this.context = context;
		this.block_id=blockId;
	}
	
	/**
	 * The ContactInfo fields are reused as carriers: state holds the file path, name the course
	 * id, city the file name, email the topic id, phone the block server id and zip code the block
	 * id. Returns the file_share row id from saveCourseInDB.
	 */
	public long addAttachFileToDb(ContactInfo info) {
		ContentValues values = new ContentValues();
		values.put("file_path", info.getState());
		values.put("course_id", info.getName());
		values.put("status", 0);
		values.put("file_name", info.getCity());
		values.put("topic_id", info.getEmail());
		values.put("current_timestamp", ApplicationUtil.getCurrentUnixTime());
		values.put("user_id", ApplicationUtil.userId);
		values.put("block_server_id", info.getPhone());
		if(ApplicationConstantBase.BUILD_CONFIG==1 ) {
			 ContentValues values_content = new ContentValues();
			 values_content.put("topic_id", info.getEmail());
			 values_content.put("summary",  info.getCity());
			 values_content.put("mod_url", "");
			 values_content.put("mod_name","resource");
			 values_content.put("name",  info.getCity());
			 values_content.put("mod_type", 0);
			 values_content.put("file_type","file");

			 values_content.put("file_name",info.getCity());
			 values_content.put("file_path",info.getState());
			 values_content.put("file_size",0);
			 values_content.put("file_url",info.getCity());
			 values_content.put("file_url_local",info.getState());
			 values_content.put("time_created",ApplicationUtil.getCurrentUnixTime());
			 values_content.put("user_id",ApplicationUtil.userId);
			 values_content.put("author","");
			 values_content.put("status",0);
			 values_content.put("modified_time",0);
			 values_content.put("visible", "1");
			 // The new content row's local id is offset by MAKE_LOCAL_SERVER_ID_DIFFRENCE to make
			 // its server_id, so a local id of 7 becomes that constant plus 7. The same derived id
			 // links the content_user row, the block_module row and the file_share submit_id.
			 long saveContentId =ApplicationUtil.getInstance().saveCourseInDB("content", null, values_content, context);
			 if(saveContentId>0)
			 {
				 ContentValues values_contentUpdate = new ContentValues();
				 values_contentUpdate.put("server_id", String.valueOf(ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE+saveContentId));
				 // The WHERE clause is built from the numeric row id, so no selection arguments
				 // are passed.
				 ApplicationUtil.getInstance().updateDataInDB("content", values_contentUpdate, context, "id="+saveContentId, null);
			 }
			 ContentValues values_contentuser = new ContentValues();
			 values_contentuser.put("is_sync", "N");
			 values_contentuser.put("read_count","0");
			 values_contentuser.put("file_url","");
			 values_contentuser.put("user_id",ApplicationUtil.userId);
			 values_contentuser.put("server_id",String.valueOf(ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE+saveContentId));
			 ApplicationUtil.getInstance().saveCourseInDB("content_user", null, values_contentuser, context);

			 ContentValues values_blockMoudle = new ContentValues();
			 values_blockMoudle.put("block_id", info.getZipCode());
			 values_blockMoudle.put("topic_id", info.getEmail());
			 values_blockMoudle.put("activity_id", String.valueOf(ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE +saveContentId));
			 values_blockMoudle.put("activity_type", "resource");
			 values_blockMoudle.put("timestamp",ApplicationUtil.getCurrentUnixTime());
			 values_blockMoudle.put("is_sync","N");
			 ApplicationUtil.getInstance().saveCourseInDB("block_module", null, values_blockMoudle, context);

			 values.put("submit_id",String.valueOf(saveContentId+ApplicationConstant.MAKE_LOCAL_SERVER_ID_DIFFRENCE));
		}
		return ApplicationUtil.getInstance().saveCourseInDB("file_share", null, values,context);
	}


	/**
	 * Saves the files to share in the DB and queues their upload
	 * 
	 * @param newFilePath
	 * @param newFileName
	 * @return true if at least one file was added, false if none or a save failed
	 */
	public boolean addFile(ArrayList<String> newFilePath,ArrayList<String> newFileName) {
		// newFileName is read at the same index as newFilePath, so it must have at least as many
		// entries or get throws IndexOutOfBoundsException. An empty list returns false without
		// writing anything.
		Long rowId = 0l;
		boolean added = false;
		for (int i = 0; i < newFilePath.size(); i++) {
			String newFilePathTemp =newFilePath.get(i);
			String newFileNameTemp =newFileName.get(i);
			ContentValues values = new ContentValues();
			values.put("file_path", newFilePathTemp);
			values.put("course_id", course_id);
			values.put("status", 0);
			values.put("file_name", newFileNameTemp);
			values.put("topic_id", topic_id);
			values.put("current_timestamp",ApplicationUtil.getCurrentUnixTime());
			values.put("user_id",ApplicationUtil.userId);
			rowId = ApplicationUtil.getInstance().saveCourseInDB("file_share", null,values, context);
			System.out.println(" share file Name for file upload is-----> "
					+ newFileNameTemp + " and course id is-----> " + course_id+ " and newFilePath----> " + newFilePathTemp);
			// Stops at the first failed insert. Rows saved and uploads started for earlier files
			// are kept.
			if (rowId == -1) {
				return false;
			}
			// The row id is passed both as the task's entity id and inside the DTO, tying the
			// queued upload to the row just written with status 0.
			FileShareDto dto=new FileShareDto();
			dto.setId(""+rowId);
			dto.setTopicId(topic_id);
			dto.setFileName(newFileNameTemp);
			dto.setFilePath(newFilePathTemp);
			dto.setBlockServerId(block_id);
			INetworkService taskObj = SyncManager.getInstance()
					.createService(ShareFileUploadTask.class);
			if (taskObj != null) {
				taskObj.setEntityID(rowId + "");
				taskObj.setEntityDTO(dto);
				taskObj.setContext(context);
				taskObj.setInput();
			}
			SyncEventManager.getInstance().fireEventStartNetwork(taskObj);
			added = true;
		}

		return added;
	}
	
	public FileShareEntity(Context context) {
		this.context = context;
	}
	
}
