/*
 * Sends user content to a server on a background thread and reports the outcome through an
 * UploadCallback. The "addurlnote" content type posts link details as query parameters with an
 * empty multipart body. Every other type builds an upload URL from the content and recording DTOs,
 * then picks an attachment: an mp4 file, an mp3 file, or a whiteboard bundle. The bundle joins the
 * session stream, a four-byte marker and AAC audio from AacEncoder into a raw file, which
 * postMultipart sends through OkHttp; the other cases go through Apache HttpClient. upload stores
 * its arguments in fields before the thread starts, and the thread sets result, audioOnly,
 * fileUploaded and videoMissing on the same instance.
 */
package com.peltenia.touchgllib.upload;

import android.content.Context;
import android.util.Log;

import com.peltenia.touchgllib.TouchGlobals;
import com.peltenia.touchgllib.UploadCallback;
import com.peltenia.touchgllib.UploadStrings;
import com.peltenia.touchgllib.Uploader;
import com.talbevel.app.bean.AddContentUploadDTO;
import com.talbevel.app.bean.TalbevelCameraRecordingDTO;
import com.talbevel.app.bean.VideoSearchResult;
import com.talbevel.app.uilib.ModuleActivity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import app.logging.AppLogger;
import app.logging.LogConfig;
import shared.config.flags.FeatureFlags;
import media.storage.FileHelper2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;

public class ContentUploader implements Uploader {
	protected AppLogger logger;
	/**
	 * Message handed to onUploadComplete, taken either from a string resource or from the parsed
	 * server response.
	 */
	private String result;
	/**
	 * isYoutube mirrors contentDto.isYoutubeVideo(). fileUploaded is set only on the
	 * whiteboard-bundle path and sends the request through postMultipart.
	 */
	private boolean isYoutube, fileUploaded;
	private UploadCallback listener;
	private AddContentUploadDTO contentDto;
	/**
	 * Chooses between the audio and video success messages for a plain server response.
	 */
	private boolean audioOnly = false;
	private TalbevelCameraRecordingDTO recordingDto;
	static {
		MediaType.parse("application/json; charset=utf-8");
	}
	private String requestUrl;
	private String filePath;
	private Context context;

	/**
	 * Copies input to file in 1 KB chunks until read returns 0 or less, then closes both streams.
	 * Errors are printed, both streams are closed, and the error is rethrown unchecked.
	 */
	private void writeStreamToFile(InputStream input, File file) {
	    OutputStream out = null;
	    try {
	        out = new FileOutputStream(file);

	        byte[] buf = new byte[1024];
	        int len;
	        while((len=input.read(buf))>0){
	            out.write(buf,0,len);
	        }
	        out.close();
	        input.close();
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	        try {
	            if (out != null) out.close();
	            input.close();
	        } catch (IOException ignored) {
	        }
	        // The unchecked rethrow reaches the outer catch in run, which reports onUploadFailed.
	        throw new RuntimeException(e);
	    }
	}
	
	/**
	 * Set when the server response shows a failure; it is cleared at 617 after reporting so that a
	 * later upload on this instance starts false.
	 */
	private boolean videoMissing = false;
	/**
	 * Points the logging configuration at the log file inside the app's internal storage folder
	 * and applies it.
	 */
	private void setupLogger(Context context) {
		
		LogConfig config = new LogConfig();
		
		String extStorageDirectory = ApplicationUtil.getInternalStoragePath();

	    config.setFileNameChecked(extStorageDirectory + File.separator
				+ ApplicationConstant.FOLDER_NAME + File.separator
				+ ApplicationConstant.LOG_FILE_NAME, context);
		config.setDefaults();
		config.applyConfiguration();
		Logger.getLogger(ModuleActivity.class);
	}
	/**
	 * Returns right away; all network work runs on the new thread. Callbacks arrive on that thread
	 * or, for the bundle path, on an OkHttp callback thread.
	 */
	@Override
	public void upload(UploadCallback callback, AddContentUploadDTO contentDto1, TalbevelCameraRecordingDTO recordingDTO, final Context context1) {
		
		contentDto = contentDto1;
		listener = callback;
		recordingDto = recordingDTO;
		this.context = context1;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A null content type throws here, and the outer catch at 636 turns it into
					// onUploadFailed.
					if (contentDto.getContentType().equalsIgnoreCase("addurlnote")) {					
						logger = new AppLogger().getInstance();
						setupLogger(context);
						if (contentDto != null && !contentDto.isYoutubeVideo()) {
							isYoutube = false;
						} else if (contentDto != null && contentDto.isYoutubeVideo()) {
							isYoutube = true;
						}

					String topicsIdChk;
					// A list rendered as "[3, 7]" loses its brackets and spaces and becomes "3,7".
					topicsIdChk = contentDto.getTopicIds().toString();
					topicsIdChk = topicsIdChk.replace("[", "").replace("]", "");
					topicsIdChk = topicsIdChk.replaceAll("\\s+", "");
				
					HttpClient httpClient=null;
					String blockId;
					httpClient = new DefaultHttpClient();

					// 240000 ms, four minutes, to establish the connection.
					HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 240000);
					
					// Values are URL-encoded because they go into the query string; a null title
					// or description throws and is reported as a failure.
					String fname =  URLEncoder.encode(contentDto.getTitle(), "UTF-8");
					String description = URLEncoder.encode(
							contentDto.getDescription(), "UTF-8");				
					String externalurl = URLEncoder.encode(contentDto.getExternalUrl(), "UTF-8");
					
					if(contentDto.getBlockId()!=null)
					{
						blockId=contentDto.getBlockId();
					}
					else
					{
						blockId="";
					}
					
					// For Url
					requestUrl = contentDto.getServerUrl()
							+ FeatureFlags.ADD_URL_SERVICE + "&wstoken="
									+ ApplicationUtil.accessToken + "&topicid="
									+ topicsIdChk + "&userid="
									+ ApplicationUtil.userId + "&courseid="
									+ contentDto.getCourseId() + "&blockid="
									+ blockId
									+ "&name="
									+ fname+ "&text="+ description
									+"&externalurl="+ externalurl
									+"&timestamp="+contentDto.getTimestamp()+
									"&localdevicetoken="+contentDto.getDeviceToken();
					// The regex also matches inside "wstoken=", so "&wstoken=abc&" is logged as
					// "&wstoken=***&".
					logger.logValue("whiteboard URL ============ ", requestUrl.replaceAll("token=[^&]*", "token=***"));
				
					// Every parameter travels in the URL; the multipart body is empty.
					HttpPost httpPost = new HttpPost(requestUrl);
					MultipartEntity multipartEntity = new MultipartEntity();
					httpPost.setEntity(multipartEntity);
					
					HttpResponse response = null;
					try {
						response = httpClient.execute(httpPost);
						
						String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
						System.out.println(" response is === " + responseString);
					
						// The success message is prepared before the status check; only HTTP 200
						// calls onUploadComplete.
						result = context.getString(UploadStrings.url_success);
						if (response.getStatusLine().getStatusCode() == 200) {
							listener.onUploadComplete(result);
						} else {
							listener.onUploadFailed();
						}
						httpClient.getConnectionManager().shutdown();
					} catch (ClientProtocolException e) {
						listener.onUploadFailed();
						e.printStackTrace();
						logger.logException(e);
						httpClient.getConnectionManager().shutdown();
					} catch (IOException e) {
						listener.onUploadFailed();
						e.printStackTrace();
						logger.logException(e);
						httpClient.getConnectionManager().shutdown();
					}
					
					} else{					
							logger = new AppLogger().getInstance();
							setupLogger(context);
							if (contentDto != null && !contentDto.isYoutubeVideo()) {
								isYoutube = false;
							} else if (contentDto != null && contentDto.isYoutubeVideo()) {
								isYoutube = true;
							}
					
					String topicsIdChk;
					topicsIdChk = contentDto.getTopicIds().toString();
					topicsIdChk = topicsIdChk.replace("[", "").replace("]", "");
					topicsIdChk = topicsIdChk.replaceAll("\\s+", "");
				
					HttpClient httpClient=null;
					String blockId;
					httpClient = new DefaultHttpClient();

					HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 240000);
					
					String fname =  URLEncoder.encode(contentDto.getTitle(), "UTF-8");
					String description = URLEncoder.encode(
							contentDto.getDescription(), "UTF-8");
					// A null YouTube URL stays null, so string concatenation appends the text
					// "null" to the query.
					String youtubeVideoUrl = contentDto.getYoutubeVideoUrl() == null ? null
							: URLEncoder.encode(contentDto.getYoutubeVideoUrl(), "UTF-8");
					// Here a missing block id falls back to the topic id string, unlike the
					// URL-note path, which uses "".
					if(contentDto.getBlockId()==null)
					{
						blockId=topicsIdChk;
					}
					else
					{
						blockId=contentDto.getBlockId();
					}
					

					// Whiteboard content goes to the fixed service URL, and everything else to the
					// DTO's server URL. The query parameters are the same in both cases.
					if (contentDto.getContentType().equals(
							ApplicationConstantTeacher.ADD_CONTENT_WHITEBOARD)) {

						requestUrl = ApplicationConstantBase.SERVICE_URL
								+ ApplicationConstantTeacher.WHITEBOARD_UPLOAD_SERVICE
								+ "token=" + contentDto.getToken()
								+ "&entitytype="
								+ contentDto.getEntityType()
								+ "&entityinformation="
								+ contentDto.getCourseId() + ":"
								+ topicsIdChk + ":"
								+ blockId + "&mediatype="
								+ contentDto.getMediaType() + "&title="
								+ fname + "&description="
								+ description + "&video_width="
								+ recordingDto.getVideoWidth()
								+ "&video_height="
								+ recordingDto.getVideoHeight()
								+ "&video_position="
								+ FileHelper2.formatVideoPosition(recordingDto.getVideoPosition())
								+ "&is_rotate_video="
								+ recordingDto.isRotateVideo()
								+"&main_video_width="+contentDto.getMainVideoWidth()
								+ "&main_video_height="+contentDto.getMainVideoHeight()
								+"&is_youtube_video="+contentDto.isYoutubeVideo()
								+"&is_mp4_only="+contentDto.isMp4Only()
								+"&is_mp3_only="+contentDto.isMp3Only()
								+"&youtube_video_id="+contentDto.getYoutubeVideoId()
								+"&youtube_video_url="+youtubeVideoUrl;
					} else {
						requestUrl = contentDto.getServerUrl()
								+ FeatureFlags.UPLOAD_SERVICE + "token=" + contentDto.getToken()
								+ "&entitytype="
								+ contentDto.getEntityType()
								+ "&entityinformation="
								+ contentDto.getCourseId() + ":"
								+ topicsIdChk + ":"
								+ blockId + "&mediatype="
								+ contentDto.getMediaType() + "&title="
								+ fname + "&description="
								+ description + "&video_width="
								+ recordingDto.getVideoWidth()
								+ "&video_height="
								+ recordingDto.getVideoHeight()
								+ "&video_position="
								+ FileHelper2.formatVideoPosition(recordingDto.getVideoPosition())
								+ "&is_rotate_video="
								+ recordingDto.isRotateVideo()
								+"&main_video_width="+contentDto.getMainVideoWidth()
								+ "&main_video_height="+contentDto.getMainVideoHeight()
								+"&is_youtube_video="+contentDto.isYoutubeVideo()
								+"&is_mp4_only="+contentDto.isMp4Only()
								+"&is_mp3_only="+contentDto.isMp3Only()
								+"&youtube_video_id="+contentDto.getYoutubeVideoId()
								+"&youtube_video_url="+youtubeVideoUrl;
					}
					// An assignment entity type replaces whichever URL was built above. It forces
					// entitytype=assignment_submission and adds modulename and submission_id.
					if (contentDto.getEntityType() != null && contentDto.getEntityType().equalsIgnoreCase(FeatureFlags.ASSIGNMENT_ENTITY_TYPE)) {
						requestUrl = ApplicationConstantBase.SERVICE_URL
								+ ApplicationConstantTeacher.WHITEBOARD_UPLOAD_SERVICE
								+ "token=" + contentDto.getToken()
								+ "&entitytype=assignment_submission"
								+ "&entityinformation="
								+ contentDto.getCourseId() + ":"
								+ topicsIdChk + ":"
								+ blockId + "&mediatype="
								+ contentDto.getMediaType() + "&title="
								+ fname + "&description="
								+ description + "&video_width="
								+ recordingDto.getVideoWidth()
								+ "&video_height="
								+ recordingDto.getVideoHeight()
								+ "&video_position="
								+ FileHelper2.formatVideoPosition(recordingDto.getVideoPosition())
								+ "&is_rotate_video="
								+ recordingDto.isRotateVideo()
								+"&main_video_width="+contentDto.getMainVideoWidth()
								+ "&main_video_height="+contentDto.getMainVideoHeight()
								+"&is_youtube_video="+contentDto.isYoutubeVideo()
								+"&is_mp4_only="+contentDto.isMp4Only()
								+"&is_mp3_only="+contentDto.isMp3Only()
								+"&youtube_video_url="+youtubeVideoUrl
								+"&youtube_video_id="+contentDto.getYoutubeVideoId()
								+"&modulename="+contentDto.getModuleName()
								+"&submission_id="+contentDto.getSubmissionId();

					}
					
						logger.logValue("whiteboard URL ============ ", requestUrl.replaceAll("token=[^&]*", "token=***"));
						HttpPost httpPost = new HttpPost(requestUrl);
						// The form builder is sent only when fileUploaded becomes true on the
						// whiteboard-bundle path.
						MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
						multiBuilder.setType(MultipartBody.FORM);
						// Reset for each run so values from an earlier upload on this instance
						// cannot leak in.
						audioOnly = false;
						fileUploaded = false;

						if (!isYoutube) {
							// Choice of attachment: mp4 only, then mp3, where mp3 wins if both
							// flags are set, and otherwise the whiteboard bundle. YouTube content
							// gets an empty body at 570.
							if (contentDto.isMp4Only() && !contentDto.isMp3Only()) {

								MultipartEntity multipartEntity = new MultipartEntity();

								TalbevelCameraRecordingDTO currentRecording = TalbevelCameraRecordingDTO.getCurrentRecording();
								// When no saved and available recording exists, an empty text part
								// still fills the "mp4" field.
								if (currentRecording != null && currentRecording.isSaved()
										&& currentRecording.isAvailable()) {
									filePath = currentRecording.getFilePath();
									File file = new File(filePath);
									multipartEntity.addPart("mp4", new FileBody(file));
								} else {
									filePath = "";
									multipartEntity.addPart("mp4", new StringBody(filePath));
								}
								httpPost.setEntity(multipartEntity);
							} else if (contentDto.isMp3Only()) {

								MultipartEntity multipartEntity = new MultipartEntity();

								TalbevelCameraRecordingDTO.getCurrentRecording();
								// Only the first mp3 path is sent; an empty list throws, and the
								// outer catch reports it as a failure.
								if (!contentDto.getMp3Paths().get(0).equals("")) {
									filePath = contentDto.getMp3Paths().get(0);
									File file = new File(filePath);
									multipartEntity.addPart("mp3", new FileBody(file));
								} else {
									filePath = "";
									multipartEntity.addPart("mp3", new StringBody(filePath));
								}

								audioOnly = true;
								httpPost.setEntity(multipartEntity);
							} else {
								// Four bytes of -1, so each byte is 0xFF whatever the byte order,
								// placed between the session data and the audio.
								ByteBuffer firstFive = ByteBuffer.allocate(4);
								firstFive.order(ByteOrder.LITTLE_ENDIAN);
								firstFive.putInt(-1);
								firstFive.position(0);

								ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
										firstFive.array());

								Log.i(this.getClass().getSimpleName(), "Encoding AAC...");

								InputStream aacAudioIS = AacEncoder.encodeToAac(TouchGlobals.getAudioBackend()
										.openStream());

								Log.i(this.getClass().getSimpleName(), "Packaging IS...");

								// Stream order is session data, then the four-byte marker, then
								// the AAC audio.
								SequenceInputStream headerIS = new SequenceInputStream(
										TouchGlobals.getSessionSource().openStream(), byteArrayInputStream);
								SequenceInputStream bodyIS = new SequenceInputStream(headerIS, aacAudioIS);

								filePath = ApplicationUtil.getInternalStoragePath() + File.separator
										+ ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator
										+ "addcontentupload";
								File folder = new File(filePath);

								if (!folder.exists()) {
									folder.mkdirs();
								}
								// FileOutputStream truncates the file, so each upload replaces the
								// previous raw bundle.
								File rawFile = new File(filePath, "wc8some.raw");
								// Reads bodyIS to its end and closes it; the encoding and stream
								// reads all happen during this call.
								writeStreamToFile(bodyIS, rawFile);
								MultipartEntity multipartEntity = new MultipartEntity();

								multipartEntity.addPart("whiteboard", new InputStreamBody(
										bodyIS, "whiteboard"));
								// With this flag set, the request at 578 is sent by postMultipart
								// using multiBuilder, not httpPost.
								fileUploaded = true;
								// The raw bundle file is sent under the field "whiteboard" with
								// type video/mp4, together with a "url" field.
								multiBuilder.addFormDataPart("whiteboard", "whiteboard", RequestBody.create(
										MediaType.parse("video/mp4"), rawFile));

								multiBuilder.addFormDataPart("url", ApplicationConstantBase.SERVICE_URL);

								TalbevelCameraRecordingDTO currentRecording = TalbevelCameraRecordingDTO.getCurrentRecording();
								// This path also requires the recording to report an mp4 and the
								// file to exist on disk before it is attached.
								if (currentRecording != null && currentRecording.isSaved()
										&& currentRecording.isAvailable() && currentRecording.hasMp4()) {
									filePath = currentRecording.getFilePath();
									File file = new File(filePath);
									if (file.exists()) {
										multipartEntity.addPart("mp4", new FileBody(file));
									} else {
										filePath = "";
										multipartEntity.addPart("mp4", new StringBody(filePath));
									}
								} else {
									filePath = "";
									multipartEntity.addPart("mp4", new StringBody(filePath));
								}
								httpPost.setEntity(multipartEntity);
							}
						} else {

							// For YouTube content the body is empty and the server works from the
							// query parameters alone.
							MultipartEntity multipartEntity = new MultipartEntity();

							httpPost.setEntity(multipartEntity);

						}

					HttpResponse response = null;
					try {
						// postMultipart only enqueues the call; its result arrives through the
						// OkHttp callback, not through this method.
						if (fileUploaded)
							postMultipart(requestUrl, "", multiBuilder.build());
						else {
							response = httpClient.execute(httpPost);
							// YouTube responses count as success when the parsed etag is
							// "success", and the result comes from getNextPageToken.
							if (isYoutube && response != null) {
								String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
								VideoSearchResult serverStatus = ServiceResponseParser.getInstance()
										.parseCentralServerStatus(responseString);
								if (serverStatus != null && serverStatus.getEtag().equalsIgnoreCase("success")) {
									result = serverStatus.getNextPageToken();
								} else {
									videoMissing = true;
								}
							} else if (contentDto.getEntityType() != null && contentDto.getEntityType().equalsIgnoreCase(FeatureFlags.ASSIGNMENT_ENTITY_TYPE) && response != null) {
								String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
								VideoSearchResult serverStatus = ServiceResponseParser.getInstance()
										.parseCentralServerSend(responseString);
								if (serverStatus!=null && serverStatus.getEtag().equalsIgnoreCase("1")) {
									result = serverStatus.getNextPageToken();
								} else {
									videoMissing = true;
								}
							} else if (response != null) {
								String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");

								System.out.println(" response is === " + responseString);
								// Other responses fail only when the body equals this exact text;
								// any other body counts as success.
								if (!responseString.equals("Video file doesnot exists : ")) {
									if (audioOnly)
										result = context.getString(UploadStrings.AUDIO_SUCCESSFULLY_UPLOADED);
									else result = context.getString(UploadStrings.VIDEO_SUCCESSFULLY_UPLOADED);
								} else {
									videoMissing = true;
								}
							}
							// Both an HTTP 200 status and a response that passed its content check
							// above are needed to report success.
							if (response.getStatusLine().getStatusCode() == 200 && !videoMissing) {
								listener.onUploadComplete(result);
							} else {
								listener.onUploadFailed();
							}
							videoMissing = false;
							httpClient.getConnectionManager().shutdown();
						}



					} catch (ClientProtocolException e) {
						// Protocol and I/O errors are reported, and the connection manager is shut
						// down on these paths too.
						listener.onUploadFailed();
						e.printStackTrace();
						logger.logException(e);
						httpClient.getConnectionManager().shutdown();
					} catch (IOException e) {
						listener.onUploadFailed();
						e.printStackTrace();
						logger.logException(e);
						httpClient.getConnectionManager().shutdown();
					}
					}
				} catch (Exception e) {
					// Catches anything thrown on the thread, including the RuntimeException from
					// writeStreamToFile, and reports failure.
					listener.onUploadFailed();
					e.printStackTrace();
					logger.logException(e);
				}
			}
		}).start();
	}
	/**
	 * Builds a client with 300-second connect, read and write timeouts and posts the body
	 * asynchronously. The method returns before any response, and the path argument is not read.
	 */
	public void postMultipart(final String url, final String path, final RequestBody requestBody) throws IOException {


		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(300, TimeUnit.SECONDS)
				.readTimeout(300, TimeUnit.SECONDS)
				.writeTimeout(300, TimeUnit.SECONDS)
				.build();
		Request request = new Request.Builder()
				.url(url)

				.post(requestBody)
				.build();
		client.newCall(request).enqueue(new Callback() {
			@Override public void onFailure(Call call, IOException e) {
				call.cancel();
				listener.onUploadFailed();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					String res = "";
					// Concatenates the body line by line, so line breaks are dropped from res.
					InputStream inputStream = response.body().byteStream();
					if (inputStream != null)
					{
						BufferedReader bufferedReader = new BufferedReader (new InputStreamReader (inputStream));
						String line = null;
						while ((line = bufferedReader.readLine ()) != null)
						{
							res+= line;
						}
						bufferedReader.close ();
					}
					// Expects a JSON array whose first object holds "status" and "message"; only
					// status 1 counts as success, and message is passed on.
					JSONArray jsonArray = new JSONArray(res);
					int status = jsonArray.getJSONObject(0).getInt("status");
					String message =  jsonArray.getJSONObject(0).getString("message");
					if (status == 1) {
						listener.onUploadComplete(message);
					} else {
						listener.onUploadFailed();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					listener.onUploadFailed();
				}

			}
		});
	}
}
