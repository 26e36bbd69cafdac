/*
 * Submits a student sign-up request built from a StudentProfile and reports the result in one run.
 * The reply is accepted when its JSON contains a "status" key. In that case the raw reply is
 * stored, where getServiceResponse can read it later, and worker-succeed is fired. A null reply, a
 * reply without "status", or an exception fires worker-failed.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.StudentProfile;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TalbevelSignupService extends SyncBaseActivity implements Runnable {

    public TalbevelSignupService() {
        entityClassName = TalbevelSignupService.class.getSimpleName();
        serviceName = "local_melimucourse_student_signup";

    }

    @Override
    public void run() {
        processCommand();
    }


    @Override
    protected void createRequestParams() {

        // Each request key is filled from the getter on the same line, for example lastname from
        // getMobileNumber and imei from getPassportNumber. Changing one pairing changes what the
        // server receives under that key.
        StudentProfile entityDTO = (StudentProfile) getEntityDTO();

        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("wsfunction", "local_melimucourse_student_signup");
        paramsMap.put("firstname", entityDTO.getUserName());
        paramsMap.put("lastname", entityDTO.getMobileNumber());
        paramsMap.put("email", entityDTO.getEmailAddress());
        // confirmed and firstaccess are always sent as "0", and teacherOrstudent as "2", whatever
        // the profile holds.
        paramsMap.put("confirmed",  "0");
        paramsMap.put("firstaccess", "0");
        paramsMap.put("country", entityDTO.getStreetName());
        paramsMap.put("lang", entityDTO.getProvinceName());
        paramsMap.put("timecreated", entityDTO.getEmployer());
        paramsMap.put("countrycode_1",entityDTO.getJobTitle());
        paramsMap.put("mobileno_1", entityDTO.getDateOfBirth());
        paramsMap.put("agree",entityDTO.getSchoolName());
        paramsMap.put("agree_date",entityDTO.getDegreeName());
        paramsMap.put("source", entityDTO.getInsuranceNumber());
        paramsMap.put("medium",entityDTO.getVisaStatus());
        paramsMap.put("imei",entityDTO.getPassportNumber());
        paramsMap.put("campaign",entityDTO.getMedicalNotes());
        paramsMap.put("organization",entityDTO.getLanguageCode());
        paramsMap.put("teacherOrstudent","2");

        // The URL repeats the map entries in a different order, leaves out organization and adds
        // moodlewsrestformat=json.
        setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction="
                + "local_melimucourse_student_signup" + "&firstname=" + entityDTO.getUserName()
                + "&lastname=" + entityDTO.getMobileNumber() + "&email=" + entityDTO.getEmailAddress()
                + "&confirmed="+ "0" + "&firstaccess=" + "0"
                + "&country=" + entityDTO.getStreetName() + "&lang=" + entityDTO.getProvinceName()
                + "&timecreated=" + entityDTO.getEmployer() + "&countrycode_1="+ entityDTO.getJobTitle()
                 + "&mobileno_1=" + entityDTO.getDateOfBirth()
                + "&agree="+entityDTO.getSchoolName()  + "&agree_date="+ entityDTO.getDegreeName()
                + "&source="+ entityDTO.getInsuranceNumber() + "&campaign="+entityDTO.getMedicalNotes()
                +"&teacherOrstudent="+ "2"+"&imei="+entityDTO.getPassportNumber()+"&medium="+entityDTO.getVisaStatus());

        setInputParameters(paramsMap);
    }


    protected void processCommand() {
        try {

            // Fetched anew on every run; nothing is kept between runs.
            MixedBean cachedResponse = getResponseFromServer();

            if (cachedResponse != null) {
                JSONObject Jresponse = new JSONObject(cachedResponse.getFieldA().toString());

                // Only the key's presence is tested, so {"status":0} still takes the success path.
                if (Jresponse.has("status") )
                {
                    networkSuccessMessage = "local_melimucourse_student_signup" + serviceURL;
                    setServiceResponse(cachedResponse.getFieldA());

                } else {
                    networkFailedMessage = "local_melimucourse_student_signup" + serviceURL;
                    SyncEventManager.getInstance().fireEventWorkerFailed(this);
                }

            }
            else {
                networkFailedMessage = "local_melimucourse_student_signup" + serviceURL;
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }
        } catch (Exception e) {
            // The exception is logged and kept in exceptionMessage, then reported as worker-failed
            // like every other failure here.
            ApplicationUtil.loggerInfo(e);
            exceptionMessage = e;
            networkFailedMessage = "local_melimucourse_student_signup" + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }


    @Override
    public void setServiceResponse(Object serviceResponse) {
        // The stored value is the raw text from getFieldA, which getServiceResponse later returns.
        // The event fires after the field is set, so a listener that reads it sees the new value.
        this.serviceResponse = serviceResponse;
        SyncEventManager.getInstance().fireEventWorkerSucceed(this);
    }

    @Override
    public Object getServiceResponse() {
        return serviceResponse;
    }


    @Override
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    @Override
    public void setEntityID(String entityId) {
        this.entityId = entityId;
    }

    public void setServiceURL(String serviceURL) {
        // The leading space keeps the name and the URL apart in messages built as name +
        // serviceURL.
        this.serviceURL = " " + serviceURL;
    }
}
