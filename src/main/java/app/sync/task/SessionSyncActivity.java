/*
 * Uploads one locally created quiz question as a multipart form and, on success, links the local
 * question to the id the server returns. createRequestParams reads the question from a
 * CourseDetails2 entity and adds common parts, then parts chosen by the question type. It then
 * sets the entity and URL, or sets requestBuildFailed if it throws. processCommand uploads on its
 * first pass and stores the reply in uploadResult. A later pass sees that reply and calls
 * handleUploadStatus, which updates the question and answer tables and reports through
 * setServiceResponse or a failure event.
 */
package app.sync.task;

import android.content.ContentValues;

import com.talbevel.app.bean.CourseDetails2;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class SessionSyncActivity extends SyncBaseActivity implements Runnable {

	
	/**
	 * Raw server reply to the upload; null until the upload returns. Whether it is set decides
	 * which branch processCommand takes.
	 */
	private Object uploadResult = null;
	/**
	 * Set only by the catch in createRequestParams, and read by processCommand to report failure
	 * when there is no entity to send.
	 */
	private boolean requestBuildFailed = false;
	public SessionSyncActivity() {
		entityClassName = SessionSyncActivity.class.getName();
		serviceName = ApplicationConstantBase.SERVICE_URL +"/mod/quizQuesFile.php";
		this.setIsPrior(true);
		initializeLogger();

	}

	/**
	 * A null upload result raises both network and worker failure. A returned result raises only
	 * network success, and the worker outcome waits for the next pass through handleUploadStatus.
	 * Exceptions here count as network failures.
	 */
	private void processCommand() {
		try {
			if (uploadResult != null) {
				handleUploadStatus();
			} else if(this.getMultipartRequestParameter() != null && !this.getMultipartRequestParameter().equals("")){
				
				if (uploadResult == null) {
					uploadResult = this.getUploadONServer();
				}
				if (uploadResult == null) {
					SyncEventManager.getInstance()
							.fireEventNetworkFailed(this);
					SyncEventManager.getInstance()
							.fireEventWorkerFailed(this);
				} else {
					SyncEventManager.getInstance()
							.fireEventNetworkSucceed(this);
				}
				
			}
			else {
				// No multipart entity means there is nothing to send, so the task is reported as
				// done without contacting the server, unless building the request failed.
				if (requestBuildFailed) {
					networkFailedMessage =serviceName+ serviceURL;
					SyncEventManager.getInstance().fireEventWorkerFailed(this);
				} else {
					networkSuccessMessage =serviceName+"=="+ serviceURL;
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				}
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage =serviceName+ serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}

	}

	@Override
	protected void createRequestParams() {
		try {
			CourseDetails2 sgsdto=(CourseDetails2)getEntityDTO();
			MultipartEntity multipartEntity=null;
			multipartEntity= new MultipartEntity(
			HttpMultipartMode.BROWSER_COMPATIBLE);
			
			// The wsfunction part carries the same full upload URL as serviceName, not a function
			// name.
			multipartEntity.addPart("wsfunction", new StringBody(ApplicationConstantBase.SERVICE_URL +"/mod/quizQuesFile.php", Charset.forName("UTF-8")));
			
			// courseId is the only common part left out entirely when null. The common parts below
			// send an empty string instead, so those parts are always present.
			if(sgsdto.getItemN()!=null)
				multipartEntity.addPart("courseId", new StringBody(sgsdto.getItemN(), Charset.forName("UTF-8")));
			
			if(sgsdto.getItemO()!=null)
				multipartEntity.addPart("cmid", new StringBody(sgsdto.getItemO(), Charset.forName("UTF-8")));
			else if(sgsdto.getItemO()==null)
				multipartEntity.addPart("cmid", new StringBody("", Charset.forName("UTF-8")));
			
			
			if(sgsdto.getItemE()!=null)
				multipartEntity.addPart("qtype", new StringBody(sgsdto.getItemE(), Charset.forName("UTF-8")));
			else if(sgsdto.getItemE()==null)
				multipartEntity.addPart("qtype", new StringBody("", Charset.forName("UTF-8")));
			
			if(sgsdto.getItemC()!=null)
				multipartEntity.addPart("name", new StringBody(sgsdto.getItemC(), Charset.forName("UTF-8")));
			else if(sgsdto.getItemC()==null)
				multipartEntity.addPart("name", new StringBody("", Charset.forName("UTF-8")));
			
			// The question text is percent-encoded before being wrapped as UTF-8, so the server
			// receives encoded text; for example "2 + 2?" is sent as "2+%2B+2%3F".
			if(sgsdto.getItemJ()!=null)
				multipartEntity.addPart("questiontext", new StringBody(URLEncoder.encode(sgsdto.getItemJ(), "UTF-8"), Charset.forName("UTF-8")));
			else if(sgsdto.getItemJ()==null)
				multipartEntity.addPart("questiontext", new StringBody("", Charset.forName("UTF-8")));
			
			   if(sgsdto.getItemK()!=null)
				multipartEntity.addPart("defaultmark", new StringBody(sgsdto.getItemK(), Charset.forName("UTF-8")));
			else if(sgsdto.getItemK()==null)
				multipartEntity.addPart("defaultmark", new StringBody("", Charset.forName("UTF-8")));
			
			// feedback fields are only sent, empty, when no value is set
			if(sgsdto.getItemP()==null && sgsdto.getItemP()==null)
				multipartEntity.addPart("generalfeedback", new StringBody("", Charset.forName("UTF-8")));
			
			
			
			// getItemE() must not be null here. Otherwise the exception is logged, the task is
			// marked as failed, and this call sets no multipart entity or service URL.
			if(sgsdto.getItemE().equalsIgnoreCase("truefalse"))
			{
				
				
				// The type branches compare getItemE() ignoring case, so "TrueFalse" also lands
				// here. A type that matches none of the four branches gets only the common parts
				// plus wstoken.
				if(sgsdto.getItemV()!=null)
					multipartEntity.addPart("correctanswer", new StringBody(sgsdto.getItemV(), Charset.forName("UTF-8")));
				else if(sgsdto.getItemV()==null)
					multipartEntity.addPart("correctanswer", new StringBody("", Charset.forName("UTF-8")));
				
				
				if(sgsdto.getItemW()==null && sgsdto.getItemW()==null)
					multipartEntity.addPart("feedbacktrue", new StringBody("", Charset.forName("UTF-8")));
				
				if(sgsdto.getItemX()==null && sgsdto.getItemX()==null)
					multipartEntity.addPart("feedbackfalse", new StringBody("", Charset.forName("UTF-8")));
				
			}
			
			else if(sgsdto.getItemE().equalsIgnoreCase("shortanswer"))
			{
				
				// Short-answer questions always send usecase "0" and numhints "2", whatever the
				// entity holds.
				multipartEntity.addPart("usecase", new StringBody("0", Charset.forName("UTF-8")));
				
				multipartEntity.addPart("numhints", new StringBody("2", Charset.forName("UTF-8")));
				
				
				
				
				 // Short-answer questions send getItemU() under the key noofanswers, while
				 // multichoice sends the same value as noanswers.
				 if(sgsdto.getItemU()!=null)
					multipartEntity.addPart("noofanswers", new StringBody(sgsdto.getItemU(), Charset.forName("UTF-8")));
				else if(sgsdto.getItemU()==null)
					multipartEntity.addPart("noofanswers", new StringBody("", Charset.forName("UTF-8")));
				
				 
				 if(sgsdto.getItemS()!=null)
					multipartEntity.addPart("answer", new StringBody(sgsdto.getItemS(), Charset.forName("UTF-8")));
				else if(sgsdto.getItemS()==null)
					multipartEntity.addPart("answer", new StringBody("", Charset.forName("UTF-8")));
				 
				 if(sgsdto.getItemT()!=null)
					multipartEntity.addPart("fraction", new StringBody(sgsdto.getItemT(), Charset.forName("UTF-8")));
				else if(sgsdto.getItemT()==null)
					multipartEntity.addPart("fraction", new StringBody("", Charset.forName("UTF-8")));
			     
				 // Short-answer feedback comes from getExtraE(), while multichoice feedback comes
				 // from getExtraC().
				 if(sgsdto.getExtraE()!=null)
						multipartEntity.addPart("feedback", new StringBody(sgsdto.getExtraE(), Charset.forName("UTF-8")));
					else if(sgsdto.getExtraE()==null)
						multipartEntity.addPart("feedback", new StringBody("", Charset.forName("UTF-8")));
				 
				 if(sgsdto.getExtraB()==null && sgsdto.getExtraB()==null)
						multipartEntity.addPart("hint", new StringBody("", Charset.forName("UTF-8")));
				 
				
			}
			else if(sgsdto.getItemE().equalsIgnoreCase("multichoice"))
			{
				 
				 if(sgsdto.getItemQ()!=null)
						multipartEntity.addPart("single", new StringBody(sgsdto.getItemQ(), Charset.forName("UTF-8")));
					else if(sgsdto.getItemQ()==null)
						multipartEntity.addPart("single", new StringBody("", Charset.forName("UTF-8")));
				 
					// shuffleanswers is the only field that defaults to "0" rather than an empty
					// string when unset.
					if(sgsdto.getItemR()!=null)
						multipartEntity.addPart("shuffleanswers", new StringBody(sgsdto.getItemR(), Charset.forName("UTF-8")));
					else if(sgsdto.getItemR()==null)
						multipartEntity.addPart("shuffleanswers", new StringBody("0", Charset.forName("UTF-8")));
					
					if(sgsdto.getItemM()!=null)
						multipartEntity.addPart("answernumbering", new StringBody(sgsdto.getItemM(), Charset.forName("UTF-8")));
					else if(sgsdto.getItemM()==null)
						multipartEntity.addPart("answernumbering", new StringBody("", Charset.forName("UTF-8")));
					
					 if(sgsdto.getItemS()!=null)
							multipartEntity.addPart("answer", new StringBody(sgsdto.getItemS(), Charset.forName("UTF-8")));
						else if(sgsdto.getItemS()==null)
							multipartEntity.addPart("answer", new StringBody("", Charset.forName("UTF-8")));
				     
					 if(sgsdto.getItemT()!=null)
							multipartEntity.addPart("fraction", new StringBody(sgsdto.getItemT(), Charset.forName("UTF-8")));
						else if(sgsdto.getItemT()==null)
							multipartEntity.addPart("fraction", new StringBody("", Charset.forName("UTF-8")));
					 
					 if(sgsdto.getItemY()==null && sgsdto.getItemY()==null)
							multipartEntity.addPart("correctfeedback", new StringBody("", Charset.forName("UTF-8")));
					 
					 if(sgsdto.getItemZ()==null && sgsdto.getItemZ()==null)
							multipartEntity.addPart("partiallycorrectfeedback", new StringBody("", Charset.forName("UTF-8")));
					 
					 if(sgsdto.getExtraA()==null && sgsdto.getExtraA()==null)
							multipartEntity.addPart("incorrectfeedback", new StringBody("", Charset.forName("UTF-8")));
						
					 if(sgsdto.getExtraB()==null && sgsdto.getExtraB()==null) 
							multipartEntity.addPart("hint", new StringBody("", Charset.forName("UTF-8")));
					 
					 if(sgsdto.getExtraC()!=null)
							multipartEntity.addPart("feedback", new StringBody(sgsdto.getExtraC(), Charset.forName("UTF-8")));
						else if(sgsdto.getExtraC()==null)
							multipartEntity.addPart("feedback", new StringBody("", Charset.forName("UTF-8")));
					 
					
				 if(sgsdto.getItemU()!=null)
						multipartEntity.addPart("noanswers", new StringBody(sgsdto.getItemU(), Charset.forName("UTF-8")));
					else if(sgsdto.getItemU()==null)
						multipartEntity.addPart("noanswers", new StringBody("", Charset.forName("UTF-8")));
				
			}
			
			
			else if(sgsdto.getItemE().equalsIgnoreCase("essay") && sgsdto.getExtraD()==null && sgsdto.getExtraD()==null)
			{
				// Essay questions get a fixed responsefieldline of 15 only when getExtraD() is
				// null. When it is set, no essay-specific part is sent.
				multipartEntity.addPart("responsefieldline", new StringBody("15", Charset.forName("UTF-8")));
			}

			
			// wstoken is added after all type-specific parts, on every build that gets this far.
			multipartEntity.addPart("wstoken", new StringBody(ApplicationUtil.accessToken, Charset.forName("UTF-8")));
			
						// The entity and URL are set only when every step above succeeded. Without
						// them, processCommand treats the task as having nothing to send, unless
						// requestBuildFailed is set.
						this.setMultipartRequestParameter(multipartEntity);
						this.setServiceURL(ApplicationConstantBase.SERVICE_URL +"/mod/quizQuesFile.php");

		} catch (Exception e) {
			e.printStackTrace();
			printLog.logException(e);
			exceptionMessage = e;
			// Makes processCommand report worker failure, not success, when it finds no multipart
			// entity.
			requestBuildFailed = true;
		}
	}
	
	
	
	
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}
	/**
	 * Stores the response and at once raises worker success, so calling this method is itself the
	 * task's success report.
	 */
	public void setServiceResponse(Object serviceResponse)
	{
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireEventWorkerSucceed(this);
	}


	@Override
	public void setEntityID(String entityId)
	{
		this.entityId=entityId;
	}

	@Override
	public void setException(Exception exceptionMessage)
	{
		this.exceptionMessage = exceptionMessage;
	}
	
	/**
	 * Returns the raw upload reply, not the CourseDetails2 that handleUploadStatus stores through
	 * setServiceResponse.
	 */
	@Override
	public Object getServiceResponse() {
		return uploadResult;
	}

	@Override
	public void run() {
		processCommand();
	}
	
	
	
	/**
	 * Expects the text of uploadResult to be a JSON object with a status key. A missing key or a
	 * non-JSON reply throws and is reported as worker failure. Status "1" also requires a qid key.
	 */
	private void handleUploadStatus()
	{
		
		String status="";
		String q_id="";
		try{
			
			if(uploadResult!=null)
			{
				
				JSONObject json = new JSONObject(uploadResult.toString());
				status = json.getString("status");
				if(status!=null)
				{
					if(status.equalsIgnoreCase("1"))
					{
						q_id=json.getString("qid");
						
						ContentValues questionValues = new ContentValues();
						questionValues.put("q_server_id",q_id);
						questionValues.put("is_sync","1");
						// The filter matches only question rows whose id and q_server_id both
						// equal entityId. Matching rows get the server's qid and is_sync "1".
						ApplicationUtil.getInstance().updateDataInDB("question",questionValues,context,"id="+entityId+" and q_server_id="+entityId,null);
						// Answer rows are removed by the same q_server_id = entityId test before
						// the new server id is passed on.
						ApplicationUtil.getInstance().deleteRowInTable("answer", "where q_server_id="+entityId,context);
						// The response carries the local entity id in itemA and the server id in
						// itemB. setServiceResponse then raises worker success.
						CourseDetails2 cqDTO=new CourseDetails2();
						cqDTO.setItemA(entityId);
						cqDTO.setItemB(q_id);
						setServiceResponse(cqDTO);
					} else {
						// Any other status logs the server's message and fails the worker.
						// getString throws if message is absent, and the catch also turns that
						// into worker failure.
						MLog.warn("ADD QUIZ question Exception with status "+status+"and message"+json.getString("message"));
						networkFailedMessage =serviceName+ serviceURL;
						SyncEventManager.getInstance().fireEventWorkerFailed(this);
					}
				}
			}
		}
		catch(Exception e)
		{
			exceptionMessage = e;
			networkFailedMessage =serviceName+ serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
		
	}

}
