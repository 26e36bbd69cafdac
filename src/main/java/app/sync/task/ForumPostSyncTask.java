/*
 * Uploads one locally written forum post, with an optional media file, to the forum upload
 * endpoint as a multipart form, then records the server's post ID. createRequestParams builds the
 * form from a DiscussionListDTO, and getReplyCount decides which attachment part and content type
 * are sent. processCommand works in two passes that share uploadResponse. The first pass uploads
 * and fires a network success or failure event. A later pass, with uploadResponse already set,
 * calls handleUploadResponse, which parses the result, updates forum_post and forum_post_Virtual,
 * and fires a worker success or failure.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.DiscussionListDTO;
import com.talbevel.app.bean.SendingListManager;
import com.talbevel.app.bean.TwelveStringBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class ForumPostSyncTask extends SyncBaseActivity implements Runnable {
	/**
	 * Null until the upload returns, and it decides which pass processCommand runs. While it is
	 * null, the next run uploads. Once it is set, the next run parses it.
	 */
	private Object uploadResponse = null;
	/**
	 * Shared AddContentUploadDTO instance; the whiteboard branch reads the video width and height
	 * from it.
	 */
	private AddContentUploadDTO contentUpload;

	public ForumPostSyncTask() {
		super();
		entityClassName = ForumPostSyncTask.class.getSimpleName();
		// serviceName holds the full endpoint URL rather than a function name, and failure
		// messages append serviceURL to it.
		serviceName = ApplicationConstantBase.SERVICE_URL
				+ "/forumFile.php";
		setIsPrior(true);
		initializeLogger();
	}
	
	/**
	 * ServiceResponseParser turns the stored reply text into a TwelveStringBean. Status "1" writes
	 * server_post_id and sent_status "1" to the post row and fires worker success. A null reply, a
	 * null parse result or any other status fires worker failure. An exception is stored and also
	 * reported as worker failure.
	 */
	private void handleUploadResponse() {
		try {
			if (uploadResponse != null) {
				TwelveStringBean result = ServiceResponseParser
						.getInstance().parseAddForumPostResult(
								uploadResponse.toString());
				if (result != null) {
					if (result.getStatus().equals("1")) {
						ContentValues cvPost = new ContentValues();
						printLog.debug("course finder high ", "return fourmPostServerId is---------> "
								+ result.getServerPostId() + "and paremnt local Id----> " + getEntityId());
						
						// Both updates match id='<entity id>' and sent_status=0. With entity id
						// "15", only the unsent row 15 changes, and a row already marked sent
						// stays as it is.
						cvPost.put("server_post_id", result.getServerPostId());
						cvPost.put("sent_status", "1");
						printLog.debug("course finder high ","post send successfully now update serverid and status local database");
						ApplicationUtil.getInstance().updateDataInDB(
								"forum_post", cvPost, context, "id='" + getEntityId() +"' and sent_status=0", null);
						// The same values go to forum_post_Virtual, so that copy of the post gets
						// the same server ID and sent status.
						ApplicationUtil
						.getInstance().updateDataInDB("forum_post_Virtual", cvPost,
								context, "id='" + getEntityId() + "' and sent_status=0", null);
						
						SyncEventManager.getInstance()
								.fireEventWorkerSucceed((ForumPostSyncTask) this);
					} else {
						SyncEventManager.getInstance()
								.fireEventWorkerFailed((ForumPostSyncTask) this);
					}
				} else {
					SyncEventManager.getInstance()
							.fireEventWorkerFailed((ForumPostSyncTask) this);
				}
			} else {
				SyncEventManager.getInstance()
						.fireEventWorkerFailed((ForumPostSyncTask) this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}
    @Override
	protected void createRequestParams() {
    	// A null sending list counts as not containing the post. When the list holds an "addpost"
    	// entry for this entity ID, nothing is built, and processCommand later finds no multipart
    	// body.
    	SendingListManager sendingList = SendingListManager.getInstance();
		// build the request only if this post is not already in the sending list
		if (sendingList.getSendingList() == null || (sendingList.getSendingList() != null && !sendingList.containsEntry("addpost", getEntityId()))) {
			try {
				DiscussionListDTO discussionListDTO = (DiscussionListDTO) getEntityDTO();
                MultipartEntity multipartEntity=new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
                // getReplyCount works as a media code here: 1 image, 2 audio, 3 video, 4
                // whiteboard (content type "pcm"), and any other value text. For any code of 1 or
                // more, a file is attached only if it exists under
                // storagePath/FOLDER_NAME/media/sent/ with the name from getAttachmentUrl. For
                // example, code 2 with an existing file becomes part "filename" and content_type
                // "audio".
                if (discussionListDTO.getReplyCount() >= 1) {
					String fileAttachPath = DBAdapter.storagePath + File.separator
							+ ApplicationConstant.FOLDER_NAME
							+ File.separator
							+ "media"
							+ File.separator
							+ "sent"
							+ File.separator
							+ discussionListDTO
									.getAttachmentUrl();
					File fileAttach = new File(fileAttachPath);

					if (fileAttach.exists()) {
						// Only code 4 sends the file as part "whiteboard" and sets the module type
						// to match; other codes use the "filename" part.
						if (discussionListDTO.getReplyCount() == 4) {
							multipartEntity.addPart("whiteboard", new FileBody(fileAttach));
							setModuleType("whiteboard");
						}
						else {
							multipartEntity.addPart("filename", new FileBody(fileAttach));
						}
					}
				}
				String contentType;
				if (discussionListDTO.getReplyCount() == 1) {
					contentType = "image";
				} else if (discussionListDTO.getReplyCount() == 2) {
					contentType = "audio";
				} else if (discussionListDTO.getReplyCount() == 3) {
					contentType = "video";
				} else if(discussionListDTO.getReplyCount() == 4){
					contentType = "pcm";
					StringBody main_video_h;
					StringBody main_video_w;
				    contentUpload=AddContentUploadDTO.getInstance();

		   			// Width and height come from the shared AddContentUploadDTO when it exists.
		   			// Otherwise they come from a subtitle written as width-height, so "640-480"
		   			// sends 640 as width and 480 as height.
		   			if(contentUpload!=null){
		   				MLog.warn("whiteborad params in forum post is not null adUploadDto");
		   				main_video_w = new StringBody("" + contentUpload.getWidth(), Charset.forName("UTF-8"));
		   				main_video_h = new StringBody("" + contentUpload.getHeight(), Charset.forName("UTF-8"));
		   				}
		   				else if(discussionListDTO.getSubtitle()!=null && discussionListDTO.getSubtitle().contains("-")){
		   					// stored as "width-height"
		   					String height_Width=discussionListDTO.getSubtitle();
		   					// Only the first two pieces of the split are read, so "640-480-x"
		   					// still sends 640 and 480. A subtitle such as "640-" splits into one
		   					// piece, array[1] throws, and the catch reports a network failure.
		   					String array[]=height_Width.split("-");
		   					main_video_w= new StringBody(array[0], Charset.forName("UTF-8"));
		   					main_video_h = new StringBody(array[1],Charset.forName("UTF-8"));
		   				}
		   				else{
		   					MLog.warn("whiteboard params in forum post is null ");
		   					main_video_w=null;
		   					main_video_h=null;
		   				}
		   				multipartEntity.addPart("main_video_width", main_video_w);
		   				multipartEntity.addPart("main_video_height",main_video_h);
				}
				else {
					contentType = "text";
				}
				StringBody uploadingFileUserId = new StringBody(
						ApplicationUtil.userId, Charset.forName("UTF-8"));

				// The form fields do not follow the DTO's getter names: getSubject is sent as
				// courseid, getStatus as subject, getUserName as message, and getContent as
				// parent.
				StringBody uploadingFileContentId = new StringBody(discussionListDTO.getSubject(), Charset.forName("UTF-8"));
				StringBody uploadingFileDiscussionId = new StringBody("" + discussionListDTO.getDiscussionId(), Charset.forName("UTF-8"));
				String strPostId ;
				if (discussionListDTO.getContent() != null) {
					strPostId = discussionListDTO.getContent();
				} else {
					// A post with no content value is sent with parent "0".
					strPostId = "0";
				}
			StringBody uploadingFilePostId = new StringBody("" + strPostId, Charset.forName("UTF-8"));

			StringBody uploadingFileSubject = new StringBody(discussionListDTO
					.getStatus(), Charset.forName("UTF-8"));
			StringBody uploadingFileMessage = new StringBody(discussionListDTO.getUserName(), Charset.forName("UTF-8"));
			StringBody uploadingWsToken = new StringBody(
					ApplicationUtil.accessToken, Charset.forName("UTF-8"));
			// The service version part is always the fixed value "v2".
			StringBody uploadingWsVer = new StringBody("v2", Charset.forName("UTF-8"));
			StringBody uploadingContentType = new StringBody(contentType, Charset.forName("UTF-8"));
			
			multipartEntity.addPart("wstoken", uploadingWsToken);
			multipartEntity.addPart("userid", uploadingFileUserId);
			multipartEntity.addPart("courseid", uploadingFileContentId);
			multipartEntity.addPart("discussionid", uploadingFileDiscussionId);
			multipartEntity.addPart("parent", uploadingFilePostId);
			multipartEntity.addPart("subject", uploadingFileSubject);
			multipartEntity.addPart("message", uploadingFileMessage);
			multipartEntity.addPart("wsmelimuserviceversion", uploadingWsVer);
			multipartEntity.addPart("content_type", uploadingContentType);
			
			// processCommand only uploads when this multipart parameter is set, so a failure
			// before this line leaves nothing to upload.
			setMultipartRequestParameter(multipartEntity);
				setServiceURL(ApplicationConstantBase.SERVICE_URL
						+ "/forumFile.php");
			} catch (Exception e) {
				exceptionMessage = e;
				networkFailedMessage = serviceName + serviceURL;
				SyncEventManager.getInstance().fireEventNetworkFailed(this);
	      }
		}
    }

	/**
	 * First pass: with no reply yet and a multipart body present, it calls getUploadONServer. A
	 * null result fires both network and worker failure. A non-null result fires only network
	 * success and returns, which leaves parsing to the next run. When there is no body, it fires
	 * network failure with the message "name==url". Exceptions are kept and also reported as
	 * network failure.
	 */
	protected void processCommand() {
		try {
			if (uploadResponse != null) {
				handleUploadResponse();
			} else {
				if (getMultipartRequestParameter() != null
						&& !getMultipartRequestParameter().equals("")) {
					if (uploadResponse == null) {
						uploadResponse = this.getUploadONServer();
					}
					if (uploadResponse == null) {
						SyncEventManager.getInstance().fireEventNetworkFailed(
								(ForumPostSyncTask) this);
						SyncEventManager.getInstance().fireEventWorkerFailed(
								(ForumPostSyncTask) this);
						return;
					} else {
						SyncEventManager.getInstance()
								.fireEventNetworkSucceed(
										(ForumPostSyncTask) this);
						return;
					}
				} else {
					networkFailedMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireEventNetworkFailed(
							(ForumPostSyncTask) this);
				}
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		this.processCommand();
	}
	@Override
	public void setEntityID(String id) {
		// The entity ID is used both for the sending-list check and, quoted, in the where clauses
		// of handleUploadResponse.
		entityId = id;
	}

	/* (non-Javadoc)
	 * @see com.talbevel.app.sync.syncmanager.SyncBaseActivity#setException(java.lang.Exception)
	 */
	@Override
	public void setException(Exception e) {
		exceptionMessage = e;
	}

	/**
	 * URL is set here.
	 * 
	 * @param serviceURL
	 */
	public void setServiceURL(String serviceURL) {
		// Stores the URL in the inherited field that failure messages append.
		this.serviceURL = serviceURL;
	}
	
	@Override
	public Object getServiceResponse() {
		return null;
	}
}
