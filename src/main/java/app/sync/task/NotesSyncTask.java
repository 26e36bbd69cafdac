/*
 * Sends one locally created sticky note to the web service and, once the reply arrives, writes the
 * note's server id back to the local notes table. createRequestParams builds the request from the
 * NotesListDTO entity, guarded by the shared SendingListManager so the same note is not queued
 * twice. processCommand runs in two phases keyed on the response field. The first phase fetches
 * and reports a network event; the second calls sendNote to apply the reply. Every instance is
 * marked as prior in the constructor.
 */
package app.sync.task;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.SendingListManager;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotesSyncTask extends SyncBaseActivity implements Runnable
{
	/**
	 * Raw reply kept between phases; a non-null value makes the next processCommand call handle it
	 * instead of fetching.
	 */
	private Object response=null;
	NotesListDTO notesDTO;
	
	public NotesSyncTask()
	{
		new ArrayList<ArrayList<String>>();
		entityClassName = NotesSyncTask.class.getSimpleName();
		serviceName = ApplicationConstantBase.ADD_STICKY_NOTES_SERVER;
		initializeLogger();
		setIsPrior(true);
		
	}
	/**
	 * Parses the reply as an "add" update. Worker succeed fires for any non-null reply, whether or
	 * not its status is "1". Only status "1" writes the server id, marks the row done and logs it.
	 * An exception while parsing or updating is reported as worker failed.
	 */
	public void sendNote()
	{
		NotesListDTO notesListDTO;
		MixedBean serverDTO;
		try
		{
			if(this.response!=null)
			{
				serverDTO= (MixedBean) this.response;
				notesListDTO = ServiceResponseParser.getInstance().parseNoteUpdate(serverDTO, "add");
				if(notesListDTO!=null && notesListDTO.getStatus().equals("1"))
					{
						ContentValues values= new ContentValues();
						// the parser gives the new note's server id as stickyID
						values.put("server_id", notesListDTO.getStickyId());
						// The row is matched by the entity id and the current user; "done" marks
						// it as sent.
						values.put("flag", "done");
						printLog.debug("course finder high ","update notes new note is done in server successfully now update it in localDB");
						ApplicationUtil.getInstance().updateDataInDB("notes",values, context, " id="+ DatabaseUtils.sqlEscapeString(String.valueOf(getEntityId())) + " AND user_id= " + DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.userId)) , null);
						
						//record the created note in the device log
						ApplicationUtil.getInstance().updateDeviceLog(context,notesListDTO.getStickyId(),getEntityId(),"\\core\\event\\course_notes_created");
					}
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			}
			else
			{
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
			
		}
		catch(Exception e)
		{
			this.exceptionMessage=e;
			this.networkFailedMessage=this.serviceName + this.serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
			
		}	
	
	}
	@Override
	protected void createRequestParams()
	{
		SendingListManager list=null;
		Map <String, String> params;
		list=SendingListManager.getInstance();
		// When an "addnotes" entry for this entity is already in the sending list, no input
		// parameters are set here; else the entry is added in the same step, so a pending-notes
		// pass that runs while the note is added can't send it a second time.
		if(list.getSendingList()==null || list.addSyncEntry("addnotes", this.getEntityId()))
		{
			params = new HashMap<String,String>();
			// The entity DTO is cast only on this path, so notesDTO keeps its earlier value when
			// the entry is already queued.
			notesDTO= (NotesListDTO) this.getEntityDTO();
			params.put("wsfunction", ApplicationConstantBase.ADD_STICKY_NOTES_SERVER);
			params.put("isTeacher", notesDTO.getIsTeacher());
			params.put("userID", ApplicationUtil.userId);
			params.put("courseID", notesDTO.getCourseId());
			params.put("blockID", notesDTO.getBlockId());
			params.put("topicID", notesDTO.getTopicId());
			params.put("description", notesDTO.getDescription());
			params.put("subject",notesDTO.getSubject());
			params.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
			// A note without its own timestamp takes the login timestamp; for example, a null note
			// timestamp with a login timestamp of 42 sends "42".
			if(notesDTO.getTimestamp() == null)
				params.put("timestamp", lgnDTO.getTimestamp()+"");
			else
			{
				params.put("timestamp", notesDTO.getTimestamp());
			}
			
			params.put("note_type", notesDTO.getNoteType());
			params.put("note_video_time", String.valueOf(notesDTO.getNoteVideoTime()));
			params.put("video_id", notesDTO.getVideoId());
			params.put("wsmelimuserviceversion", "v2");
			// Free-text values are URL-encoded here, and the timestamp is the same one put in
			// params, including the fallback.
			setServiceURL(ApplicationConstantBase.SERVICE_URL+"/webservice/rest/server.php?wsfunction="+ApplicationConstantBase.ADD_STICKY_NOTES_SERVER+
			"&wstoken="+ApplicationUtil.accessToken+"&courseID="+notesDTO.getCourseId()+"&userID="+ApplicationUtil.userId+"&blockID="+notesDTO.getBlockId()+
			"&topicID="+notesDTO.getTopicId()+
			"&description="+encodeValue(notesDTO.getDescription())+
			"&subject="+encodeValue(notesDTO.getSubject())+
			"&timestamp="+params.get("timestamp")+
			"&localdevicetoken="+
			lgnDTO.getLocalDeviceToken()+"&moodlewsrestformat=json&wsmelimuserviceversion=v2&isTeacher="+notesDTO.getIsTeacher()+
			"&note_type="+notesDTO.getNoteType()+
			"&note_video_time="+String.valueOf(notesDTO.getNoteVideoTime() + "")+"&video_id="+notesDTO.getVideoId());
			// Input parameters are set only on this path; when the guard skips the block, they are
			// not set here at all.
			this.setInputParameters(params);
			
		}	
	}
	/**
	 * With a stored reply, this calls sendNote. With no input parameters, it records the success
	 * message and reports worker success without a request. Otherwise it fetches and stores the
	 * reply, firing network failed on null, or setting the success message and firing network
	 * succeeded. Exceptions are reported as network failed.
	 */
	protected void processCommand()
	{
		Object object;
		try
		{
			if(this.response!=null)
			{
				sendNote();
			}
			else
			{
				if(this.getInputParameters()==null || this.getInputParameters().equals(""))
				{
					networkSuccessMessage=this.serviceName + "==" + this.serviceURL;
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				}
				else
				{
					object = getResponseFromServer();
					this.response=object;
					if(object==null)
					{
						SyncEventManager.getInstance().fireEventNetworkFailed(this);
					}
					else
					{
						networkSuccessMessage=this.serviceName + "==" + this.serviceURL;
						SyncEventManager.getInstance().fireEventNetworkSucceed(this);
					}
				}
				
			}	
		}
		catch(Exception e)
		{
			this.exceptionMessage=e;
			this.networkFailedMessage=this.serviceName + this.serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}

	}

	@Override
	public Object getServiceResponse() 
	{
		// Always returns null; the reply stays in the private response field.
		return null;
	}

	@Override
	public void setException(Exception exceptionMessage) 
	{
		this.exceptionMessage = exceptionMessage;
	}
	
	@Override
	public void run()
	{
		this.processCommand();		
	}
	public void setServiceURL(String url) {
		this.serviceURL = url;
	}
	/**
	 * URL-encodes String.valueOf(value) as UTF-8, so a null value is sent as the encoded text
	 * "null"; if UTF-8 were unsupported, the raw text is returned instead.
	 */
	private static String encodeValue(Object value)
	{
		try
		{
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			return String.valueOf(value);
		}
	}
}
