/*
 * Sends the current user's unsent answers to one survey in a single request. If the server accepts
 * them, it marks them sent, logs the submission and posts an activity notification.
 * createRequestParams calls buildAnswerData, which reads the survey_answer rows still flagged 'n'
 * or 'N' for the entity id and encodes each, by the shape of its stored choice string, into
 * "q<questionnaire id>|#|value" entries joined by "|||". processCommand works in two passes on the
 * response field: the first sends the request, or fires worker success when getInputParameters()
 * is null, and a later pass gives the stored reply to onSubmitResponse. On success
 * onSubmitResponse sets the rows to 'Y', which keeps the same answers out of later requests.
 */
package app.sync.task;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.notification.NotificationItem;
import com.talbevel.app.activitywallactivity.SiteSurveyActivity;
import com.talbevel.app.activitywallactivity.SurveyActivity;
import com.talbevel.app.bean.CourseDetail;
import com.talbevel.app.bean.MixedBean;
import com.talbevel.app.bean.SixteenStringBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SurveySubmitService extends SyncBaseActivity implements Runnable {
    /**
     * Null until a fetch returns; a non-null value makes the next processCommand pass handle the
     * reply instead of fetching.
     */
    private Object response = null;

    public SurveySubmitService() {
        new ArrayList<String>();
        entityClassName = SurveySubmitService.class.getSimpleName();
        serviceName = ApplicationConstantBase.SEND_SURVEY_ANSWERS;
        initializeLogger();
        setIsPrior(true);
    }

    /**
     * Returns "" when there are no unsent rows, which stops createRequestParams from setting up a
     * request. Each row is a questionnaire id and a stored choice string, and the branch is picked
     * by markers tested in the order "|||", "#!", "!", "|#|". The order matters: "#!" also
     * contains "!", so a "#!" value never reaches the rating branch, and a "|||" list is handled
     * whole even if an item holds "#!".
     */
    private String buildAnswerData() {
        String surveyResponseData = "";

        ArrayList<ArrayList<String>> companyList = ApplicationUtil.getInstance().uploadListFromDB("survey_answer",
                new String[]{"questionnaire_id", "choice_id"},

                "(server_is_response ='n' or  server_is_response ='N') "
                        + "and survey_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(getEntityId()))
                        + " AND user_id =" + DatabaseUtils.sqlEscapeString(ApplicationUtil.userId), context);
        if (companyList != null && companyList.size() > 0) {
            String totalSurveyResponseData = "";
            for (int i = 0; i < companyList.size(); i++) {
                ArrayList<String> companyEach = companyList.get(i);
                String questionnarieId = companyEach.get(0);
                String surveyResponseDatavalue = companyEach.get(1);

                // Checkbox answer: items split on "|||". Plain ids are collected into a comma
                // list; a "key#!text" item adds "other_key" to the list and emits its own
                // "q<id>_key" entry with the text. For question 5 and "3|||7#!foo" this yields
                // "q5_7|#|foo|||q5|#|3,other_7|||".
                if (surveyResponseDatavalue.contains("|||")) {//checkbox
                    String responseValueString = "";
                    String[] choiceId = surveyResponseDatavalue.split("\\|\\|\\|");
                    for (int j = 0; j < choiceId.length; j++) {


                        printLog.debug("course finder high ", "survey submit " + "" + "course survey submit survey choices for chekcbox are-----> " + choiceId[j]);
                        if (choiceId[j].contains("#!")) {

                            printLog.debug("course finder high ", "survey submit " + "" + "course survey submit "
                                    + "choice id data contain #! so split questionarie id is---> " + questionnarieId);

                            // The -1 limit keeps a trailing empty part, so "7#!" still gives an
                            // empty text as the second element.
                            String[] otherValue = choiceId[j].split("#!", -1);
                            String optionKey = otherValue[0];
                            String optionValue = otherValue[1];
                            responseValueString = responseValueString + "other_" + optionKey + ",";
                            totalSurveyResponseData = totalSurveyResponseData + "q" + questionnarieId + "_" + optionKey + "|#|" + "" + optionValue + "|||";

                        } else {
                            responseValueString = responseValueString + choiceId[j] + ",";

                            printLog.debug("course finder high ", "survey submit " + "" + "course survey submit survey response data in loop is----> "
                                    + responseValueString);
                        }

                    }

                    // Drops the final comma; a list that gathered nothing stays empty.
                    if (responseValueString.length() > 0) {
                        responseValueString = responseValueString.substring(0, responseValueString.length() - 1);
                    }
                    printLog.debug("course finder high ", "survey submit " + "" + "course survey submit survey responseValueString is----> " + responseValueString);
                    totalSurveyResponseData = totalSurveyResponseData + "q" + questionnarieId + "|#|" + responseValueString + "|||";


                } else if (surveyResponseDatavalue.contains("#!")) {//label

                    printLog.debug("course finder high ", "survey submit " + "" + "course survey submit choice id data contain #! so split questionarie id is---> " + questionnarieId);
                    // A "key#!text" answer emits two entries, "q<id>|#|other_<text>" and
                    // "q<id>_<key>|#|<text>"; for question 9 and "4#!hello" this gives
                    // "q9|#|other_hello|||q9_4|#|hello|||".
                    String[] otherValue = surveyResponseDatavalue.split("#!");
                    String optionKey = otherValue[0];
                    String optionValue = otherValue[1];
                    totalSurveyResponseData = totalSurveyResponseData + "q" + questionnarieId + "|#|" + "other_" + optionValue + "|||";
                    totalSurveyResponseData = totalSurveyResponseData + "q" + questionnarieId + "_" + optionKey + "|#|" + "" + optionValue + "|||";


                }


                else if (surveyResponseDatavalue.contains("!"))//rating
                {
                    printLog.debug("course finder high ", "survey submit " + "" + "course survey submit  rate question---> " + surveyResponseDatavalue);
                    // Multi-item rating: each "!"-separated part holds "choice|#|rating" and
                    // becomes "q<id>_choice|#|rating-1"; for question 2 and "11|#|3!12|#|5" this
                    // adds "q2_11|#|2|||q2_12|#|4|||". A part without "|#|" is sent with choice
                    // "null" and rating 0.
                    String[] otherValue = surveyResponseDatavalue.split("!");
                    for (int j = 0; j < otherValue.length; j++) {
                        String optionValue = null;
                        int ratingValue = 0;
                        if (otherValue[j].contains("|#|")) {
                            String[] choiceValue = otherValue[j].split("\\|#\\|");
                            optionValue = choiceValue[0];
                            String optionIntValue = choiceValue[1];
                            if (optionIntValue != null)
                                ratingValue = Integer.parseInt(optionIntValue) - 1;
                        }
                        totalSurveyResponseData = totalSurveyResponseData + "q" + questionnarieId + "_" + optionValue + "|#|" + "" + ratingValue + "|||";
                    }

                    printLog.debug("course finder high ", "survey submit " + "" + "course survey submit survey contains ! totalSurveyResponseData is----> " + totalSurveyResponseData);

                } else if (surveyResponseDatavalue.contains("|#|"))// single rating
                {

                    printLog.debug("course finder high ", "survey submit " + "" + "course survey submit  rate question is single---> " + surveyResponseDatavalue);
                    // Single rating "choice|#|rating" becomes one entry with the rating lowered by
                    // one, e.g. question 4 and "11|#|4" give "q4_11|#|3|||".
                    String optionValue = "";
                    int ratingValue = 0;

                    if (surveyResponseDatavalue.contains("|#|")) {
                        String[] choiceIdAndRating = surveyResponseDatavalue.split("\\|#\\|");
                        optionValue = choiceIdAndRating[0];
                        String optionRatingValue = choiceIdAndRating[1];
                        if (optionRatingValue != null)
                            ratingValue = Integer.parseInt(optionRatingValue) - 1;
                    }
                    totalSurveyResponseData = totalSurveyResponseData + "q" + questionnarieId + "_" + optionValue + "|#|" + "" + ratingValue + "|||";

                    printLog.debug("course finder high ", "survey submit " + "" + "course survey submit survey not contains ! totalSurveyResponseData is----> " + totalSurveyResponseData);


                } else {//normal


                    // Any other value is sent as stored; a blank one is sent as the literal text
                    // "null", so the question still has an entry.
                    if (surveyResponseDatavalue != null && !surveyResponseDatavalue.trim().equals(""))
                        totalSurveyResponseData = totalSurveyResponseData + "q" + questionnarieId + "|#|" + surveyResponseDatavalue + "|||";
                    else
                        totalSurveyResponseData = totalSurveyResponseData + "q" + questionnarieId + "|#|" + "null" + "|||";

                    printLog.debug("course finder high ", "survey submit " + "" + "course survey submit survey response data in loop is----> " + totalSurveyResponseData);

                }
            }

            // drop the trailing "|||" separator
            if (totalSurveyResponseData.trim().length() > 3)
                surveyResponseData = totalSurveyResponseData.substring(0, totalSurveyResponseData.length() - 3);
            else
                surveyResponseData = totalSurveyResponseData;


        }

        return surveyResponseData;

    }


    @Override
    protected void createRequestParams() {
        String surveyResponseData = buildAnswerData();

        // With no unsent answers no URL or parameters are set here.
        if (surveyResponseData != null && !surveyResponseData.isEmpty()) {
            Map<String, String> inputParameters = new HashMap<String, String>();

            inputParameters.put("wsfunction", ApplicationConstantBase.SEND_SURVEY_ANSWERS);
            // When this check passes the request goes out under the parent account id, and the
            // same three-part check is repeated below to pick the matching parent token; both
            // copies must stay identical, or the id and the token would come from different
            // accounts.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3 && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent))
                inputParameters.put("userID", ApplicationUtil.userIdParent);
            else
                inputParameters.put("userID", ApplicationUtil.userId);
            inputParameters.put("surveyID", getEntityId());
            inputParameters.put("string", surveyResponseData);


            inputParameters.put("localdevicetoken", lgnDTO.getLocalDeviceToken());
            inputParameters.put("timestamp", lgnDTO.getTimestamp() + "");

            if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3 && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent))
                setServiceURL(ApplicationConstantBase.SERVICE_URL
                        + "/webservice/rest/server.php?"
                        + "wsfunction="
                        + ApplicationConstantBase.SEND_SURVEY_ANSWERS
                        + "&wstoken=" + ApplicationUtil.accessTokenParent
                        + "&surveyID=" + getEntityId()
                        + "&userID=" + ApplicationUtil.userIdParent
                        + "&string=" + surveyResponseData
                        + "&timestamp=" + lgnDTO.getTimestamp()
                        + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
                        + "&moodlewsrestformat=json");

            else
                setServiceURL(ApplicationConstantBase.SERVICE_URL
                        + "/webservice/rest/server.php?"
                        + "wsfunction="
                        + ApplicationConstantBase.SEND_SURVEY_ANSWERS
                        + "&wstoken=" + ApplicationUtil.accessToken
                        + "&surveyID=" + getEntityId()
                        + "&userID=" + ApplicationUtil.userId
                        + "&string=" + surveyResponseData
                        + "&timestamp=" + lgnDTO.getTimestamp()
                        + "&localdevicetoken=" + lgnDTO.getLocalDeviceToken()
                        + "&moodlewsrestformat=json");

            setInputParameters(inputParameters);
        }
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }


    /**
     * Success needs a parsed bean whose getCourseName() is "1"; anything else fires worker failure
     * and leaves the answers unsent for a later run. A null course name throws
     * NullPointerException, which the catch turns into worker failure.
     */
    public void onSubmitResponse() {
        try {


            if (response != null) {

                CourseDetail status = ServiceResponseParser.getInstance().parseSurveyResult((MixedBean) response);
                if (status != null && status.getCourseName().equals("1")) {

                    printLog.debug("course finder high ", "survey submit update survey submit reponses in local database status is---> " + status.getCourseName());
                    ContentValues listvalue = new ContentValues();
                    listvalue.put("server_is_response", "Y");
                    // Marks every answer of this survey for the current user as sent, so
                    // buildAnswerData will not include them again.
                    ApplicationUtil.getInstance().updateDataInDB("survey_answer", listvalue, context, "survey_id=? AND user_id=?", new String[]{getEntityId(), ApplicationUtil.userId});

                    //-------------------For survey submit save Log activity ------------------
                    String componentId = getEntityId();
                    // The Java escapes give single backslashes, so the text is
                    // \mod_questionnaire\event\questionnaire_submit.
                    String eventName = "\\mod_questionnaire" + "\\" + "event" + "\\"
                            + "questionnaire_submit";
                    ApplicationUtil.getInstance().updateDeviceLog(context, status.getTitle(), componentId, eventName);

                    // Reads the survey's id, course server id and name to fill the notification
                    // bean; with no matching row no notification is posted, but the submission
                    // still counts as success.
                    ArrayList<ArrayList<String>> companyList = ApplicationUtil.getInstance().uploadListFromDB
                            ("survey", new String[]{"questionnaire_survey_id", "course_server_id","survey_name"}, "questionnaire_survey_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(getEntityId())), context);
                    if (companyList != null && companyList.size() > 0) {

                        ArrayList<String> survey = companyList.get(0);
                        // P gets the course server id, A the survey id, B the name and H the
                        // current Unix time.
                        SixteenStringBean survey_bean = new SixteenStringBean();
                        survey_bean.setFieldP(survey.get(1));
                        survey_bean.setFieldA(survey.get(0));
                        survey_bean.setFieldB(survey.get(2));
                        survey_bean.setFieldH(ApplicationUtil.getCurrentUnixTime()+"");

                        ActivitySaver activitySaver = ActivitySaver.getInstance();
                        //Related Item in Notification
                        NotificationItem notificationItem = null;

                        // A course server id that is present and not "1" gives the course survey
                        // notification type; otherwise, including a null id, the site survey type
                        // is used. Both are set to show as a notification and not in the summary.
                        if (survey.get(1)!=null && !(survey.get(1).equalsIgnoreCase("1")))
                        {
                            notificationItem = activitySaver.createActivity(SurveyActivity.class);
                            notificationItem.setType("SubmitSurveyActivity");
                            notificationItem.setShowAsNotification(1);
                            notificationItem.setShowAsSummary(0);

                        }
                        else {
                            notificationItem = activitySaver.createActivity(SiteSurveyActivity.class);
                            notificationItem.setType("SiteSurveySubmitActivity");
                            notificationItem.setShowAsNotification(1);
                            notificationItem.setShowAsSummary(0);
                        }


                        if (notificationItem!=null) {
                            notificationItem.inputData(survey_bean, context);
                            ActivityNotifier.getInstance().notifyActivity(notificationItem);
                        }

                    }


                    // Fired whether or not a survey row was found, because the answers are already
                    // marked sent.
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);

                } else {

                    printLog.debug("course finder high ", "message status as a unread is saved in message inbox");
                    printLog.debug("course finder high ", "user send message details  checksum is in update course");
                    SyncEventManager.getInstance().fireEventWorkerFailed(this);


                }
            } else {
                SyncEventManager.getInstance().fireEventWorkerFailed(this);
            }


        } catch (Exception ex) {
            exceptionMessage = ex;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventWorkerFailed(this);
        }
    }


    protected void processCommand() {
        try {

            if (response != null) {
                // Update data to database
                onSubmitResponse();
            } else {
                // Without parameters there is nothing to send, so worker success is fired straight
                // away.
                if (getInputParameters() != null && !getInputParameters().equals("")) {
                    // A null reply fires network failure and keeps response null, so a later pass
                    // fetches again.
                    response = (getResponseFromServer());
                    if (response == null) {
                        SyncEventManager.getInstance().fireEventNetworkFailed(this);
                    } else {
                        networkSuccessMessage = serviceName + "==" + serviceURL;
                        SyncEventManager.getInstance().fireEventNetworkSucceed(this);
                    }
                } else {
                    networkSuccessMessage = serviceName + "==" + serviceURL;
                    SyncEventManager.getInstance().fireEventWorkerSucceed(this);
                }
            }

        } catch (Exception ex) {
            exceptionMessage = ex;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireEventNetworkFailed(this);
        }
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

}
