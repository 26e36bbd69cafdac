/*
 * Uploads one queued chat message, with an optional media or whiteboard file, as a multipart form
 * post, then marks the local chatroom row as sent. createRequestParams builds the multipart body
 * from the entity bean unless the sending list already holds an addchats entry for this entity.
 * processCommand works in two passes over the shared response field. The first pass uploads and
 * fires a network event. A later pass, with response already set, hands the reply to
 * handleUploadResponse, which fires the worker succeed or failed event.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.AddContentUploadDTO;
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

/**
 * This <code>ChatPostUploadTask</code> class pushes a chat post, with its
 * attached file if any, to the server. On successful update EventManager is
 * intimated.
 * 
 */
public class ChatPostUploadTask extends SyncBaseActivity implements Runnable {

	private AddContentUploadDTO whiteboardDto;
	/**
	 * Upload reply kept between passes of processCommand; once it is non-null, the next pass
	 * parses it instead of uploading again.
	 */
	private Object response = null;

	public ChatPostUploadTask() {
		super();
		entityClassName = ForumPostSyncTask.class.getSimpleName();
		serviceName = ApplicationConstantBase.SERVICE_URL + "/chatFile.php";
		setIsPrior(true);
		initializeLogger();
	}

	private void handleUploadResponse() {
		try {
			if (response != null) {
				// The reply is parsed as an add-forum-post result: field G carries the status and
				// field H the server chat id.
				TwelveStringBean entityInfoDTO = ServiceResponseParser.getInstance()
						.parseAddForumPostResult(response.toString());

				if (entityInfoDTO.getFieldG().equals("1")) {

					printLog.log("course finder high ",
							"chat return fourmPostServerId is---------> " + entityInfoDTO.getFieldH());
					ContentValues chatPostValues = new ContentValues();
					chatPostValues.put("server_chat_id", entityInfoDTO.getFieldH());
					chatPostValues.put("sent_status", "1");

					// Only a row still at sent_status 0 is updated, so a row already marked sent
					// keeps the server id it was first given.
					ApplicationUtil.getInstance().updateDataInDB("chatroom_messages", chatPostValues, context,

							"id='" + getEntityId() + "' and sent_status=0",

							null);

					printLog.log("course finder high ",
							"chat send successfully now update serverid and status local database");
					setServiceResponse(response);
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				} else {
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				}
			} else {
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		} catch (Exception exception) {
			setException(exception);
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}

	@Override
	protected void createRequestParams() {
		SendingListManager sendingListManager = SendingListManager.getInstance();
		boolean isDataToSync = true;

		if (sendingListManager.getSendingList() != null) {
			// An existing addchats entry for this entity skips building the body; if no multipart
			// parameter was set earlier, processCommand then finds none and fires a network
			// failure.
			isDataToSync = !sendingListManager.containsEntry("addchats", getEntityId());
		}
		if (isDataToSync) {
			try {
				TwelveStringBean entityDTO = (TwelveStringBean) getEntityDTO();

				MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

				if (entityDTO.getFieldI() >= 1) {

					File mediaFile = null;
					mediaFile = new File(
							DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME +

							File.separator +

							"media" +

							File.separator +

							"sent" +

							File.separator + entityDTO.getFieldL());

					// A missing file is skipped without error; the post still goes out with its
					// content type but without a file part.
					if (mediaFile.exists()) {
						// A whiteboard file is sent under the part name whiteboard and sets the
						// module type; other media use the part name filename.
						if (entityDTO.getFieldI() == 4) {
							multipartEntity.addPart("whiteboard", new FileBody(mediaFile));
							setModuleType("whiteboard");

						} else {
							multipartEntity.addPart("filename", new FileBody(mediaFile));
						}
					}
				}

				StringBody contentTypeValue = null;
				if (entityDTO.getFieldI() == 1) {
					contentTypeValue = new StringBody("image",
							Charset.forName("UTF-8"));
				} else if (entityDTO.getFieldI() == 2) {
					contentTypeValue = new StringBody("audio",
							Charset.forName("UTF-8"));
				} else if (entityDTO.getFieldI() == 3) {
					contentTypeValue = new StringBody("video",
							Charset.forName("UTF-8"));
				} else if (entityDTO.getFieldI() == 4) {
					contentTypeValue = new StringBody("pcm",
							Charset.forName("UTF-8"));

					StringBody whiteboardWidthStringBody, whiteboardHeightStringBody;
					whiteboardWidthStringBody = whiteboardHeightStringBody = null;
					whiteboardDto = AddContentUploadDTO.getInstance();
					// Width and height come from the shared upload DTO when it exists, otherwise
					// from field K written as width-height; for "800-600" the split gives width
					// "800" and height "600".
					if (whiteboardDto != null) {
						MLog.warn("whiteborad params in forum post is not null adUploadDto");
						whiteboardWidthStringBody = new StringBody("" + whiteboardDto.getWidth(),
								Charset.forName("UTF-8"));
						whiteboardHeightStringBody = new StringBody("" + whiteboardDto.getHeight(),
								Charset.forName("UTF-8"));
					} else if (entityDTO.getFieldK() != null &&
							entityDTO.getFieldK().contains(
							"-")) {

						String whiteBoardResolution[] = entityDTO.getFieldK()
								.split(
								"-");
						whiteboardWidthStringBody = new StringBody(whiteBoardResolution[0],
								Charset.forName("UTF-8"));

						whiteboardHeightStringBody = new StringBody(whiteBoardResolution[1],
								Charset.forName("UTF-8"));
					} else {
						MLog.warn("whiteboard params in forum post is null ");
						whiteboardWidthStringBody = null;
						whiteboardHeightStringBody = null;
					}

					multipartEntity.addPart("main_video_width", whiteboardWidthStringBody);
					multipartEntity.addPart("main_video_height", whiteboardHeightStringBody);
				} else {
					contentTypeValue = new StringBody("text",
							Charset.forName("UTF-8"));
				}

				StringBody userIdStringBody = new StringBody(ApplicationUtil.userId,
						Charset.forName("UTF-8"));

				StringBody courseId = new StringBody(entityDTO.getFieldF(),
						Charset.forName("UTF-8"));
				StringBody forumId = new StringBody(entityDTO.getFieldA() + "",
						Charset.forName("UTF-8"));

				// A null field B means a top-level message, which is sent with parent 0.
				String parentPostId = "0";
				if (entityDTO.getFieldB() != null) {
					parentPostId = entityDTO.getFieldB();
				}
				StringBody parentPostStringBody = new StringBody(parentPostId + "",
						Charset.forName("UTF-8"));
				StringBody subjectStringBody = new StringBody(entityDTO.getFieldC(),
						Charset.forName("UTF-8"));
				StringBody messageStringBody = new StringBody(entityDTO.getFieldE(),
						Charset.forName("UTF-8"));
				StringBody wsTokenStringBody = new StringBody(ApplicationUtil.accessToken,
						Charset.forName("UTF-8"));
				StringBody mWsVersionStringBody = new StringBody(

						"v2",

						Charset.forName("UTF-8"));
				// The timestamp comes from the login bean, not from the chat message itself.
				StringBody timestampStringBody = new StringBody(lgnDTO.getTimestamp() + "",
						Charset.forName("UTF-8"));

				// Field J is the local chat id, sent to the server as localchatpostid.
				StringBody localChatId = new StringBody(entityDTO.getFieldJ(),
						Charset.forName("UTF-8"));
				multipartEntity.addPart("wstoken", wsTokenStringBody);
				multipartEntity.addPart("userid", userIdStringBody);
				multipartEntity.addPart("courseid", courseId);
				multipartEntity.addPart("discussionid", forumId);
				multipartEntity.addPart("parent", parentPostStringBody);
				multipartEntity.addPart("subject", subjectStringBody);
				multipartEntity.addPart("message", messageStringBody);
				multipartEntity.addPart("wsmelimuserviceversion", mWsVersionStringBody);
				multipartEntity.addPart("content_type", contentTypeValue);
				multipartEntity.addPart("timestamp", timestampStringBody);
				multipartEntity.addPart("localchatpostid", localChatId);
				setMultipartRequestParameter(multipartEntity);

				setServiceURL(ApplicationConstantBase.SERVICE_URL + "/chatFile.php");

			} catch (Exception exception) {
				setException(exception);
				networkFailedMessage = serviceName + serviceURL;
				SyncEventManager.getInstance().fireEventNetworkFailed(this);
			}
		}
	}

	/**
	 * On the first pass a null reply fires network failed and worker failed together. A non-null
	 * reply fires only network succeed and is left in response for the next pass to handle.
	 */
	protected void processCommand() {
		try {
			if (response != null) {
				handleUploadResponse();
			} else if (getMultipartRequestParameter() == null
					|| getMultipartRequestParameter().equals("")) {
				networkFailedMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireEventNetworkFailed(this);

			} else {
				if (response == null) {
					response = getUploadONServer();
				}
				if (response == null) {
					SyncEventManager syncEventManager =
							SyncEventManager.getInstance();
					syncEventManager.fireEventNetworkFailed(this);
					syncEventManager.fireEventWorkerFailed(this);
				} else {
					SyncEventManager syncEventManager =
							SyncEventManager.getInstance();
					syncEventManager.fireEventNetworkSucceed(this);

				}
			}
		} catch (Exception exception) {
			setException(exception);
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;

	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	public void setServiceResponse(Object entityInfoDTO) {

	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

}
