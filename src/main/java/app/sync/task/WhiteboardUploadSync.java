/*
 * Uploads one recorded whiteboard item to the server and marks it uploaded locally.
 * uploadWhiteboard builds a POST whose query string carries all the metadata. For a normal
 * recording, the body bundles the touch file, a 4-byte separator and the AAC-encoded audio, plus
 * an optional mp4; a YouTube item sends an empty body. processCommand alternates on the response
 * field: the first call uploads and reports a network event, and the next passes the stored
 * HttpResponse to handleUploadResponse. That method records status 1 and, once no file of the same
 * video is still pending, deletes the recording folder.
 */
package app.sync.task;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.util.Log;

import com.peltenia.touchgllib.upload.AacEncoder;
import com.talbevel.app.bean.MixedFieldBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import shared.config.flags.FeatureFlags;
import media.storage.FileHelper2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class WhiteboardUploadSync extends SyncBaseActivity implements Runnable
{
	/**
	 * Entity DTO read in uploadWhiteboard; handleUploadResponse uses its id, video id and audio
	 * path, so the upload must run first.
	 */
	private MixedFieldBean whiteboardDTO;
	/**
	 * Null until an upload returns; it is kept across phases, so a second processCommand call
	 * handles it rather than uploading again.
	 */
	private HttpResponse response=null;
	private String videoPath;
	/**
	 * Set only when the DTO flag is 0 or 1; any other value keeps the previous setting, which
	 * starts as false.
	 */
	private boolean isYoutubeVideo=false;

	public WhiteboardUploadSync()
	{
		entityClassName = WhiteboardUploadSync.class.getSimpleName();
		// Used here only in failure messages; the request URL is built separately in
		// uploadWhiteboard.
		serviceName = ApplicationConstantBase.SERVICE_URL + FeatureFlags.whiteboardUploadPath;
		initializeLogger();
	}

	/**
	 * Treats the upload as done only for HTTP status 200, read from the response field; when
	 * called from processCommand, the argument is that same object.
	 */
	private void handleUploadResponse(Object response) 
	{
		try 
		{

			if (!response.equals("") && this.response.getStatusLine().getStatusCode() == 200) 
			{
				ContentValues contentValues = new ContentValues();
				// Status 1 marks the row uploaded; the count query below looks for rows still at
				// status 0.
				contentValues.put("status", 1);
				contentValues.put("user_id", ApplicationUtil.userId);
				ApplicationUtil.getInstance().updateDataInDB("whiteboard_files", contentValues, context, " id="+ DatabaseUtils.sqlEscapeString(String.valueOf(whiteboardDTO.getId())) + " AND user_id= " + DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.userId)) , null);
				/**
				 * Youtube uploads keep their files; for a normal upload the folder
				 * of the uploaded files is deleted once all of them are uploaded.
				 */

				if(!isYoutubeVideo)
				{
					String countQuery = "SELECT  count(*)  FROM whiteboard_files  where  user_id =" + DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.userId)) +"  AND video_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(whiteboardDTO.getVideoId())) + "  AND status = 0";
					// Example: a video has three files, two already at status 1. After this third
					// one is marked, the count is 0 and the folder is removed.
					int videotFileCount = ApplicationUtil.getInstance().getCountDataFromQuery(countQuery , context);
					//	if all whiteboard files of this video are uploaded then remove their folder
					if(videotFileCount == 0)
					{
						String vodPath = whiteboardDTO.getAudioFilePath();
						File fileToDel = new File(vodPath);
						// The folder is the parent of the audio file path, so every file in it is
						// deleted, not just this item's.
						File vodFileFolder = new File(fileToDel.getParent());
						FileHelper2.deleteDirectory(vodFileFolder);
					}
				}
				SyncEventManager.getInstance().fireEventWorkerSucceed(this);
			} 
			else 
			{
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		} 
		catch (Exception e) 
		{
			this.exceptionMessage = e;
			this.networkFailedMessage=this.serviceName + this.serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}                    

	}
	/**
	 * Any exception, including one from execute, is printed and not rethrown. The method then
	 * returns the response field, which is still null on a first upload, so processCommand reports
	 * network failed.
	 */
	protected HttpResponse uploadWhiteboard()	
	{
		HttpClient httpclient;
		HttpPost httppost;

		try 
		{
			whiteboardDTO = (MixedFieldBean) getEntityDTO();
			if(whiteboardDTO != null && whiteboardDTO.getIsYoutubeVideo() == 0)
			{
				isYoutubeVideo = false;
			}
			else if(whiteboardDTO != null && whiteboardDTO.getIsYoutubeVideo() == 1)
			{
				isYoutubeVideo = true;
			}	
			// Example: ids printed as "[3, 7, 9]" become "3,7,9", which is appended to the entity
			// information after a colon.
			String entityInformationIds = whiteboardDTO.getEntityInformationIds().toString();
			entityInformationIds = entityInformationIds.replace("[", "");
			entityInformationIds = entityInformationIds.replace("]", "");
			entityInformationIds = entityInformationIds.replaceAll("\\s+", "");

			httpclient = new DefaultHttpClient();
			// Connection timeout of 60000 ms, that is 60 seconds.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 60000);
			/**
			 * Url encoding of title and description to avoid special characters in input string
			 */
			String encodedTitle = URLEncoder.encode(whiteboardDTO.getTitle(),"UTF-8");
			String encodedDescription = URLEncoder.encode(whiteboardDTO.getDescription(),"UTF-8");

			// "token=" follows the path directly, so whiteboardUploadPath has to supply the query
			// separator. Apart from title, description and YouTube URL, values go in as they are.
			String requestUrl = ApplicationConstantBase.SERVICE_URL + FeatureFlags.whiteboardUploadPath 
					+"token="+ApplicationUtil.accessToken
					+"&entitytype="+whiteboardDTO.getEntityType() 
					+"&entityinformation="+whiteboardDTO.getEntityInformation()+":"+entityInformationIds 
					+"&mediatype="+whiteboardDTO.getMediaType()
					+"&title="+encodedTitle
					+"&description="+encodedDescription
					+"&video_width="+whiteboardDTO.getVideoWidth()
					+"&video_height="+whiteboardDTO.getVideoHeight()
					+"&video_position="+FileHelper2.formatVideoPosition(whiteboardDTO.getVideoPosition())
					+"&is_rotate_video="+whiteboardDTO.getIsRotateVideo()
					+"&main_video_width="+whiteboardDTO.getMainVideoWidth()
					+"&main_video_height="+whiteboardDTO.getMainVideoHeight()
					+"&is_youtube_video="+whiteboardDTO.getIsYoutubeVideo()
					+"&youtube_video_url="+(whiteboardDTO.getYoutubeVideoUrl() == null ? null : URLEncoder.encode(whiteboardDTO.getYoutubeVideoUrl(), "UTF-8"))
					+"&youtube_video_id="+whiteboardDTO.getYoutubeVideoId();

			httppost = new HttpPost(requestUrl);
			
			Log.v("Parameter", "entitytype="
					+ whiteboardDTO.getEntityType() + "entityinformation="
					+ whiteboardDTO.getEntityInformation() + ":" + whiteboardDTO.getEntityInformationIds()
					+ "mediatype=" + whiteboardDTO.getMediaType());

			// normal upload: send touch and audio data and, if flagged, the mp4 file
			if(!isYoutubeVideo)
			{

				// prepare separator byte buffer
				ByteBuffer sepByteBuffer = ByteBuffer.allocate(4);
				sepByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
				// -1 written as a little-endian int gives four 0xFF bytes, placed between the
				// touch data and the audio.
				sepByteBuffer.putInt(-1);
				sepByteBuffer.position(0); // rewind buffer reader position back
				// to zero
				ByteArrayInputStream sepStream = new ByteArrayInputStream(
						sepByteBuffer.array());
				FileInputStream touchStream = new FileInputStream(
						whiteboardDTO.getTouchFilePath());

				Log.i(this.getClass().getSimpleName(), "Encoding AAC...");
				FileInputStream audioISS = new FileInputStream(whiteboardDTO.getAudioFilePath());
				
				// Encode the audio as AAC
				InputStream encodedAudioIS = AacEncoder.encodeToAac(audioISS);

				Log.i(this.getClass().getSimpleName(), "Packaging IS...");

				SequenceInputStream combinedIS = new SequenceInputStream(
						touchStream, sepStream);

				Log.i(this.getClass().getSimpleName(),
						"Uploading with touchstream " + touchStream
						+ ", separatorStream " + sepStream
						+ " audioStream " + encodedAudioIS);
				// The final order of the part is touch file bytes, then the separator, then the
				// encoded audio, all read as the request body is written.
				combinedIS = new SequenceInputStream(combinedIS,encodedAudioIS);
				MultipartEntity mpEntity = new MultipartEntity();
				mpEntity.addPart("whiteboard", new InputStreamBody(
						combinedIS, "whiteboard"));

				// attach the mp4 file if its flag is set
				videoPath = whiteboardDTO.getVideoPath();

				if (whiteboardDTO != null && whiteboardDTO.getAttachVideo()==1) 
				{
					File filePath = new File(videoPath);
					FileBody fileBody = new FileBody(filePath);
					mpEntity.addPart("mp4", fileBody);
					videoPath = whiteboardDTO.getVideoPath();
				} 
				else 
				{
					videoPath = "";
					// An empty mp4 part is still sent, so the body always has both a whiteboard
					// part and an mp4 part.
					mpEntity.addPart("mp4", new StringBody(""));

				}

				httppost.setEntity(mpEntity);
			} 
			else // youtube video: all data is in the request url, the body is empty
			{ 
				// Same endpoint with an empty multipart body; the YouTube URL and id travel in the
				// query string.
				MultipartEntity mpEntity = new MultipartEntity();
				httppost.setEntity(mpEntity);
			}
			try 
			{
				response = httpclient.execute(httppost);
			} catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return response;

	}

	/**
	 * With no stored response, this uploads, then stores a non-null result and fires network
	 * succeeded, or fires network failed on null. With a stored response, handleUploadResponse
	 * ends in worker succeeded or failed.
	 */
	protected void processCommand()
	{
		Object object;
		try
		{
			if(this.response!=null)
			{
				handleUploadResponse(this.response);
			}
			else
			{
				object = uploadWhiteboard();
				if(object==null)
				{
					this.response=null;
					SyncEventManager.getInstance().fireEventNetworkFailed(this);
				}
				else
				{
					this.response=(HttpResponse) object;
					SyncEventManager.getInstance().fireEventNetworkSucceed(this);
				}
			}	
		}
		catch(Exception e)
		{
			exceptionMessage=e;
			this.networkFailedMessage=this.serviceName + this.serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}

	}

	@Override
	public void setException(Exception exceptionMessage)
	{
		this.exceptionMessage = exceptionMessage;
	} 

	/**
	 * Left empty: the URL and body are built inside uploadWhiteboard instead.
	 */
	@Override
	protected void createRequestParams() 
	{

	}

	@Override
	public Object getServiceResponse() 
	{
		return null;
	}

	@Override
	public void setEntityTime(String time) 
	{

	}

	@Override
	public void run()
	{
		this.processCommand();
	}

	@Override
	public void setEntityID(String entityID) 
	{
		this.entityId = entityID;
	}
}
