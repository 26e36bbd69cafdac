/*
 * Fetches the grade submissions of one assignment from the web service and stores them locally, in
 * two passes over the same instance. createRequestParams reads the newest stored timemodified for
 * the assignment and puts it in both the parameter map and the URL. The first run fetches and
 * reports a network success or failure. A run after the response is held goes to saveGradeDetails,
 * which checks the parsed status and reports a worker success or failure.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.AssignmentGradeDTO;
import com.talbevel.app.bean.AssignmentModule;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for Syncing the assignment submission grade details
 * of a particular assignment for teacher login
 *
 */
public class TeacherAssignmentGradeDataSyncService extends SyncBaseActivity implements Runnable {
	private boolean isApplicationPackage;

	/**
	 * Null until the first successful fetch; its value decides whether run fetches or saves.
	 */
	private Object response = null;
	private AssignmentGradeDTO gradeRequest;
	/**
	 * Stays "0" when no grade row is stored for the assignment, and is sent as lastmaxtimestamp.
	 */
	private String lastMaxTimestamp = "0";

	public TeacherAssignmentGradeDataSyncService() {
		
		new ArrayList<>();
		this.entityClassName = TeacherAssignmentGradeDataSyncService.class.getSimpleName();
		this.serviceName ="local_melimucourse_get_assignment_submissions";
		initializeLogger();
	}


	public void saveGradeDetails() {
	try {
			AssignmentModule[] asnmntAtnDtlAry = ServiceResponseParser.getInstance().parseGradeDetails((MixedBean) response, getContext());
			if (asnmntAtnDtlAry != null) {
					AssignmentModule gradeDetailBean = asnmntAtnDtlAry[0];

				// && binds tighter than ||, so the start-date test runs whenever the title is null
				// or not "-1". A title of "-1" or a start date of "datablank" counts as an empty
				// server answer and is reported as a worker success with nothing stored.
				if (gradeDetailBean.getTitle() != null
						&& gradeDetailBean.getTitle().equals("-1") || gradeDetailBean.getStartDate().equals("datablank")) {
							printLog.logValue("assignment grade detail ",
									"server data is blank");
							networkSuccessMessage = "local_melimucourse_get_assignment_submissions == "
									+ serviceURL;
							SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				} else {
					// Rows are stored only when the start date field reads success and the end
					// date field equals the status field; any other combination is a worker
					// failure.
					if (gradeDetailBean.getStartDate().trim().equals("success") && gradeDetailBean.getEndDate() != null &&  gradeDetailBean
							.getEndDate().equals(gradeDetailBean.getStatus())) {
						// The package check chooses between the teacher insert, which also takes
						// the course ID and module name, and the plain insert.
						isApplicationPackage = ApplicationUtil.checkApplicationPackage(context);
						boolean flag = isApplicationPackage ?
								DBAdapter.getInstance(getContext()).insertTeacherAssignmentGrades(asnmntAtnDtlAry, getContext(),
										ApplicationConstantBase.isRegularSyc, lastMaxTimestamp,gradeRequest.getCourseId(),gradeRequest.getModuleName()) : DBAdapter
								.getInstance(getContext()).insertAssignmentGrades(asnmntAtnDtlAry,  getContext(),
										ApplicationConstantBase.isRegularSyc, lastMaxTimestamp);
						
						if (flag) {
							SyncEventManager.getInstance().fireEventWorkerSucceed(this);
						} else {
							SyncEventManager.getInstance().fireEventWorkerFailed(this);
						}
					}else{
						SyncEventManager.getInstance().fireEventWorkerFailed(this);
					}
				}
			} else {
				SyncEventManager.getInstance().fireEventWorkerFailed(this);
			}
		
		} catch (Exception e) {
			// Covers parse errors and an empty parsed array, where index 0 throws. Exceptions from
			// subscribers of the events fired above land here too, so a subscriber that throws on
			// success also leads to a worker-failure event.
			this.exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventWorkerFailed(this);
		}
	}


	@Override
	protected void createRequestParams() {

		gradeRequest = (AssignmentGradeDTO) this.getEntityDTO();

		String queryString = "SELECT  max(timemodified)  from assignment_grade_detail  where assignment_server_id='"+String.valueOf(gradeRequest.getAssignmentId()).replace("'", "''")+"'";

		ArrayList<ArrayList<String>> tableData = ApplicationUtil.getInstance().selectListFromQuery(queryString,context);
		// max() yields a single row, so the loop keeps its first column when it is non-empty; a
		// null or empty max leaves the "0" default.
		if(tableData != null && tableData.size() >0){
			for (int i = 0; i < tableData.size(); i++) {
				ArrayList<String> tempAryList = tableData.get(i);
				if(tempAryList.get(0)!= null && !tempAryList.get(0).isEmpty()){
					lastMaxTimestamp = tempAryList.get(0);
				}
			}
		}
		Map<String, String> requestParamDetails = new HashMap<String, String>();
		requestParamDetails.put("wsfunction", "local_melimucourse_get_assignment_submissions");
		requestParamDetails.put("assignmentid", gradeRequest.getAssignmentId());
		requestParamDetails.put("modulename", gradeRequest.getModuleName());
		requestParamDetails.put("lastmaxtimestamp", lastMaxTimestamp);
		requestParamDetails.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
		requestParamDetails.put("timestamp", lgnDTO.getTimestamp() + "");

		String serviceURLTemp = ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wstoken=" + ApplicationUtil.accessToken
				+ "&moodlewsrestformat=json&wsfunction=local_melimucourse_get_assignment_submissions&assignmentid="
				+ gradeRequest.getAssignmentId() + "&modulename=" + gradeRequest.getModuleName()
				+ "&localdevicetoken=" + lgnDTO.getLocalDeviceToken() + "&timestamp="
				+ lgnDTO.getTimestamp() + "&lastmaxtimestamp=" + lastMaxTimestamp;

		this.setServiceURL(serviceURLTemp);
		this.setInputParameters(requestParamDetails);

	}	

	@Override
	public String getServiceName() {

		return serviceName;
	} 

	@Override
	public Object getServiceResponse() {

		return null; 
	}

	protected void processCommand() {
	
		try {
			if (response != null) {

				saveGradeDetails();
			} else {

				// With no input parameters, no request is sent and the worker is reported as
				// succeeded.
				if (getInputParameters() != null
						&& !getInputParameters().equals("")) {

					response = getResponseFromServer();

						if (response == null) {
						SyncEventManager.getInstance().fireEventNetworkFailed(
								this);

						} else {

						networkSuccessMessage = serviceName + "=="
								+ serviceURL;
						SyncEventManager.getInstance().fireEventNetworkSucceed(
								 this);


					}

				} else {

					networkSuccessMessage = serviceName + "=="
							+ serviceURL;
					SyncEventManager.getInstance().fireEventWorkerSucceed(this);
				}


			}
		} catch (Exception e) {
			// Any exception here, including one thrown by a subscriber of the event fired above,
			// is reported as a network failure.
			this.exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireEventNetworkFailed(this);
		}
	}

	@Override
	public void run() {

		processCommand();
	}

	@Override
	public void setException(Exception e) {

		exceptionMessage = e;
	}

	public void setServiceURL(String _serviceURL) {

		serviceURL = _serviceURL;
	}

	@Override
	public void setEntityID(String entityid) {

	}
}
